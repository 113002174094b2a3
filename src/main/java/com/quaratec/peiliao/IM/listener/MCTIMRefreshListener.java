/*
 * Registers itself as the Tencent IM refresh listener the first time getInstance runs. Both
 * refresh callbacks have empty bodies, so these events are received and ignored.
 */
package com.quaratec.peiliao.IM.listener;

import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMRefreshListener;

import java.util.List;

public class MCTIMRefreshListener implements TIMRefreshListener {

    private static volatile MCTIMRefreshListener instance;

    private MCTIMRefreshListener() {

        TIMManager.getInstance().setRefreshListener(this);

    }

    public static MCTIMRefreshListener getInstance() {

        if (instance == null) {
            // This locks the MCTIMMessageListener class object, the same monitor the other
            // listener singletons use.
            synchronized (MCTIMMessageListener.class) {
                if (instance == null)
                    instance = new MCTIMRefreshListener();
            }
        }

        return instance;

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {

    }

}
