/*
 * A singleton registered as the Tencent IM user-status listener. It turns the two session-ending
 * events, a forced logout and an expired user signature, into app-wide broadcasts with separate
 * actions for receivers to handle.
 */
package com.quaratec.peiliao.IM.listener;

import android.content.Intent;

import com.quaratec.peiliao.AiAiApplication;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;

public class MCTIMUserStatusListener implements TIMUserStatusListener {

	private static volatile MCTIMUserStatusListener instance;

	private MCTIMUserStatusListener() {

		TIMManager.getInstance().setUserStatusListener(this);

	}

	public static MCTIMUserStatusListener getInstance() {

		if (instance == null) {
			// This locks MCTIMMessageListener.class, so creation is serialized with the other
			// listener singletons.
			synchronized (MCTIMMessageListener.class) {
				if (instance == null)
					instance = new MCTIMUserStatusListener();
			}
		}

		return instance;

	}

	@Override
	public void onForceOffline() { // IM 用户被强制下线
		Intent intent = new Intent("com.quaratec.peiliao.FORCEOFFLINE");
		AiAiApplication.getInstance().sendBroadcast(intent);
	}

	@Override
	public void onUserSigExpired() { // IM 用户签名过期
		Intent intent = new Intent("com.quaratec.peiliao.USERSIGEXPIRED");
		AiAiApplication.getInstance().sendBroadcast(intent);
	}

}
