/*
 * Posts only the shared BaseService.commonParam values to BaseService.SEND_MEDIA. The class shows
 * no progress dialog of its own, and doSuccess and doFail are empty. The only visible effects are
 * dismissing the caller's dialog in doAfter and calling reLogin from doLogin.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;

/**
 * 发送录制好的视频
 */
public class SendMediaTask extends AiaiBaseTask {
    private BaseActivity activity;

    public SendMediaTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(int none) {
        putParam(BaseService.commonParam());
        request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.SEND_MEDIA;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {

    }

    @Override
    public void doFail(ViewResult result, String msg) {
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
