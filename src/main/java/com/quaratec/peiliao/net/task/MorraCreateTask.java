/*
 * Starts a morra game between the two users of the video call shown in AvActivity, with a progress
 * dialog while it runs. The server returns the new game id as text, which is parsed to a long and
 * passed to showGameDialog. A null result opens no dialog, and failure shows the server message.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.av.AvActivity;

public class MorraCreateTask extends AiaiBaseTask {
    private AvActivity activity;

    public MorraCreateTask(AvActivity activity) {
        this.activity = activity;
    }

    public void request(long consumedUserId, long serveUserId) {
        putParam(BaseService.commonParam());
        putParam("consumedUserId", "" + consumedUserId);
        putParam("serveUserId", "" + serveUserId);
        activity.showProgressDialog(activity);
        request(true);
    }

    @Override
    public String getUrl() {
        return BaseService.CREATE_MORRA;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        if (result != null && result.getResult() != null) {
            // Long.parseLong throws on non-numeric text, and the exception leaves doSuccess, which
            // declares throws Exception.
            activity.showGameDialog(Long.parseLong(result.getResult().toString()));
        }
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
