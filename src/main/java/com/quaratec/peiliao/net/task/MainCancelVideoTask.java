/*
 * Tells the server that a pending video call between a consumer and a serving user has been
 * cancelled. request sends both user ids and both hx nicks, the consumer's taken from F.user. It
 * also sends the room number and whether the cancel came from a timeout, and shows a progress
 * dialog. Success shows a short Toast, and failure shows the server message.
 */
package com.quaratec.peiliao.net.task;

import android.widget.Toast;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;

/**
 * 取消视频过程中调用的接口
 */
public class MainCancelVideoTask extends AiaiBaseTask {
    private BaseActivity activity;
    private long consumedUserId, serveUserId;

    public MainCancelVideoTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(long consumedUserId, long serveUserId, String serveHxNick, int roomNum, boolean isOverTime) {
        this.consumedUserId = consumedUserId;
        this.serveUserId = serveUserId;

        putParam(BaseService.commonParam());
        putParam("consumedUserId", "" + consumedUserId);
        putParam("serveUserId", "" + serveUserId);
        // The consumer's hx nick comes from F.user rather than from a parameter, so F.user must be
        // set.
        putParam("consumedHxNick", "" + F.user.getHxNick());
        putParam("serveHxNick", "" + serveHxNick);
        putParam("roomNum", "" + roomNum);
        // The flag is sent as the text true or false.
        putParam("isOverTime", "" + isOverTime);
        activity.showProgressDialog(activity);
        request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.CANCEL_VIDEO;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        Toast.makeText(activity, "取消视频成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        activity.showCustomToast(msg);
    }

    @Override
    public void doAfter() {
        // The screen may already be closing by the time the reply arrives, so the dialog is
        // dismissed only while it is not finishing.
        if (!activity.isFinishing()) {
            activity.dismissProgressDialog();
        }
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
