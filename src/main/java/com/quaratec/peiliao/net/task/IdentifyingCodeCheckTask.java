/*
 * Sends a country code, a phone number and the code the user typed for checking, with the package
 * id but without the common parameters. On success it moves the caller on: registration completes,
 * the forgot-password flow advances, or phone binding receives the checked number. request opens
 * no dialog, and doAfter closes whatever progress dialog the caller opened.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.ForgetPasswordOneActivity;
import com.quaratec.peiliao.ui.activity.PhoneBindActivity;
import com.quaratec.peiliao.ui.activity.RegisterActivity;

/**
 * Description:验证码效验
 */
public class IdentifyingCodeCheckTask extends AiaiBaseTask {

    private BaseActivity activity;

    /**
     * Kept from request so that the phone-binding screen gets the same number that was checked.
     */
    private String phone;

    public IdentifyingCodeCheckTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(int ccode, String phone, String checkCode) {
        putParam("ccode", ccode + "");
        putParam("phone", phone + "");
        putParam("checkCode", checkCode + "");
        putParam("packId", F.PACKAGE_ID);
        this.phone = phone;
        request(true);
    }

    @Override
    public String getUrl() {
        return BaseService.CHECK_IDENTIFYING_CODE;
    }

    @Override
    public void doSuccess(ViewResult entity) throws Exception {
        if (activity instanceof RegisterActivity) {
            ((RegisterActivity) activity).registerSuccess();
        } else if (activity instanceof ForgetPasswordOneActivity) {
            ((ForgetPasswordOneActivity) activity).next();
        } else if (activity instanceof PhoneBindActivity) {
            // A null or empty phone means the binding screen is not notified, even though the
            // check passed.
            if (phone != null && !phone.equals("")) {
                ((PhoneBindActivity) activity).successCheckCode(phone);
            }
        }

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
