/*
 * Sends a video intro's media URL and its duration to BaseService.UPLOAD_VIDEO_INTRO along with
 * the common params, showing a progress dialog. On success it shows a toast, sends a broadcast
 * with the REFRESH_MAIN_GIRL action and finishes the calling activity. On failure only the server
 * message is shown and the screen stays open.
 */
package com.quaratec.peiliao.net.task;

import android.content.Intent;

import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;

/**
 * 上传个人介绍
 */
public class UploadVideoIntroTask extends AiaiBaseTask {
    private BaseActivity activity;

    public UploadVideoIntroTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(String mediaUrl, int duration) {
        putParam(BaseService.commonParam());
        // A null mediaUrl is sent as the text "null"; duration is sent as its decimal text, for
        // example 15 becomes "15".
        putParam("mediaUrl", "" + mediaUrl);
        putParam("duration", "" + duration);
        activity.showProgressDialog(activity);
        request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.UPLOAD_VIDEO_INTRO;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        activity.showCustomToast("视频上传成功");
        //通知主界面更新ui
        activity.sendBroadcast(new Intent("com.quaratec.peiliao.REFRESH_MAIN_GIRL"));
        // The screen is finished only on success, so after a failure the user remains on it and
        // can submit again.
        activity.finish();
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
