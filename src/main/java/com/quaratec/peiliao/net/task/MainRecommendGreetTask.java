/*
 * Sends a greeting from the current user to one recommended user, tUserId, with a progress dialog
 * shown while it runs. Success shows a fixed toast, failure shows the server message, and doAfter
 * dismisses the dialog.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;

public class MainRecommendGreetTask extends AiaiBaseTask {
    private BaseActivity activity;
    public MainRecommendGreetTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(long tUserId) {
        putParam(BaseService.commonParam());
        // The target id is sent as decimal text, for example 42 becomes "42".
        putParam("tUserId", "" + tUserId);
        activity.showProgressDialog(activity);
        request(true);
    }

    @Override
    public String getUrl() {
        return BaseService.RECOMMEND_GREET;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        activity.showCustomToast("已成功向对方传递情意~");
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
