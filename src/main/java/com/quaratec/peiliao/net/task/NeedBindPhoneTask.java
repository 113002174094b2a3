/*
 * Asks the server whether the signed-in user still has to bind a phone number, then either opens
 * the phone-binding screen or logs the user out. Only the common parameters are sent. The answer
 * is read from the string form of the result, and errors, cleanup and re-login are passed back to
 * the owning activity.
 */
package com.quaratec.peiliao.net.task;

import android.content.Intent;

import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.PhoneBindActivity;
import com.quaratec.peiliao.ui.activity.BaseActivity;

public class NeedBindPhoneTask extends AiaiBaseTask {
    private BaseActivity activity;

    /**
     * 需要绑定手机标志 构造方法
     *
     */
    public NeedBindPhoneTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(int type) {
        // 构造参数
        putParam(BaseService.commonParam());
        request(true);
    }

    @Override
    public String getUrl() {
        return BaseService.NEED_BIND_PHONE;
    }

    @Override
    public void doSuccess(ViewResult viewResult) throws Exception {
        // A null response, a null result, or any text other than "true" (case ignored, as
        // Boolean.parseBoolean does) leads to logout. For example, "TRUE" opens PhoneBindActivity,
        // while "false" or "1" logs out.
        if (viewResult == null || viewResult.getResult() == null
                || !Boolean.parseBoolean(viewResult.getResult().toString())) {
                activity.logout();
            } else {
                activity.startActivity(new Intent(activity, PhoneBindActivity.class));
            }
    }

    @Override
    public void doFail(ViewResult viewResult, String errMsg) {
        activity.showCustomToast(errMsg);
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    @Override
    public void doAfter() {
        activity.dismissProgressDialog();
    }

    @Override
    public void doLogin() {
        activity.reLogin();
    }
}
