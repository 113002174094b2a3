/*
 * Asks the server to send a verification code to a phone number. Along with the country code,
 * phone, time, random string, reg flag and package id, it sends a sign. The sign is built by
 * MD5.getSign from four of those values, then hashed and upper-cased. On success, the matching
 * screen among registration, forgot-password and phone binding is told the code was sent.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.ForgetPasswordOneActivity;
import com.quaratec.peiliao.ui.activity.PhoneBindActivity;
import com.quaratec.peiliao.ui.activity.RegisterActivity;
import com.quaratec.peiliao.util.MD5;

/**
 * Description:获取验证码
 */
public class IdentifyingCodeTask extends AiaiBaseTask {

    private BaseActivity activity;


    public IdentifyingCodeTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(int ccode, String phone, long time, String randStr, boolean reg) {
        putParam("ccode", ccode + "");
        putParam("phone", phone + "");
        putParam("time", time + "");
        putParam("randStr", randStr);
        // reg is sent as the text "true" or "false".
        putParam("reg", reg + "");
        // The sign covers phone, randStr, time and ccode, but not reg or packId. The hex digest is
        // upper-cased before sending.
        putParam("sign", MD5.getMessageDigest(MD5.getSign(phone, randStr, time, ccode).getBytes()).toUpperCase());
        putParam("packId", F.PACKAGE_ID);
        request(true);
    }

    @Override
    public String getUrl() {
        return BaseService.GET_IDENTIFYING_CODE;
    }

    @Override
    public void doSuccess(ViewResult entity) throws Exception {
        // A caller outside these three screen types gets no success call from this method.
        if (activity instanceof RegisterActivity) {
            ((RegisterActivity) activity).successCode();
        } else if (activity instanceof ForgetPasswordOneActivity) {
            ((ForgetPasswordOneActivity) activity).successCode();
        } else if (activity instanceof PhoneBindActivity) {
            ((PhoneBindActivity) activity).successCode();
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
