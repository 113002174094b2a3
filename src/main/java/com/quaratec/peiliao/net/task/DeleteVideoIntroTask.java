/*
 * Sends a delete request for one video, identified by mid, while a progress dialog covers the
 * calling screen. On success it tells the user, broadcasts a refresh action and closes the screen.
 * On failure it only shows the server message. doLogin hands over to the activity's reLogin.
 */
package com.quaratec.peiliao.net.task;

import android.content.Intent;

import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;

/**
 * Description:删除视频的task
 */
public class DeleteVideoIntroTask extends AiaiBaseTask {

    private BaseActivity activity;

    public DeleteVideoIntroTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(long mid) {
        putParam(BaseService.commonParam());
        // mid is sent as a decimal string, so 42 becomes "42". It follows the common parameters
        // added just above.
        putParam("mid", mid + "");
        //显示进度框
        activity.showProgressDialog(activity);
        //请求
        request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.DELETE_VIDEO_INTRO;
    }

    @Override
    public void doSuccess(ViewResult entity) throws Exception {
        activity.showCustomToast("视频删除成功");
        // The action string must match the one the receiving screen listens for, or that screen's
        // list will not reload after the delete.
        activity.sendBroadcast(new Intent("com.quaratec.peiliao.REFRESH_MAIN_GIRL"));
        activity.finish();
    }

    @Override
    public void doFail(ViewResult entity, String msg) {
        activity.showCustomToast(msg);
    }

    @Override
    public void doAfter() {
        //取消进度框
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
