/*
 * Ends morra game mid against the other user, tuserId, from AvActivity. Success closes the game
 * dialog, and failure shows the server message. The progress dialog shown in request is dismissed
 * in doAfter.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.av.AvActivity;

public class MorraFinishTask extends AiaiBaseTask {
    private AvActivity activity;

    public MorraFinishTask(AvActivity activity) {
        this.activity = activity;
    }

    public void request(long mid, long tuserId) {
        putParam(BaseService.commonParam());
        putParam("mid", "" + mid);
        putParam("tuserId", "" + tuserId);
        activity.showProgressDialog(activity);
        request(true);
    }

    @Override
    public String getUrl() {
        return BaseService.FINISH_MORRA;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        activity.dismissGameDialog();
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        activity.showCustomToast(msg);
    }

    @Override
    public void doAfter() {
        activity.dismissProgressDialog();
    }

    @Override
    public void doLogin() {
        activity.reLogin();
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

}
