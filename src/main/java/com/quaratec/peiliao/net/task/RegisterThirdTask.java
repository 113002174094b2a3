/*
 * Submits a registration made with a third-party account. request builds a map from a QQ and/or
 * WeChat id, the profile fields and the shared device fields, serialises and encrypts it with
 * AlgorithmUtil.encryptByPublicKey, and posts the two encrypted strings as haes and hdata to
 * BaseService.REGISTER. Unlike the phone flow, no phone, password, check code or packId is sent. A
 * successful reply is parsed into a UserModel and saved through UserDao in an AsyncJob, and the
 * sign-up screens are replaced by MainActivity once that save completes.
 */
package com.quaratec.peiliao.net.task;

import android.content.Intent;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.service.encrypt.AlgorithmUtil;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.LoginActivity;
import com.quaratec.peiliao.ui.activity.MainActivity;
import com.quaratec.peiliao.ui.activity.RegisterActivity;
import com.quaratec.peiliao.ui.activity.RegisterInfoActivity;
import com.quaratec.peiliao.util.AsyncJob;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.LogUtil;
import com.quaratec.peiliao.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方注册
 */
public class RegisterThirdTask extends AiaiBaseTask {
    /**
     * Calling screen; it receives the toasts, the dialog dismissal and the final navigation.
     */
    private RegisterInfoActivity activity;

    public RegisterThirdTask(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    public void request(String qq, String wechat, String face, String nick, int sex, int proCode, int cityCode, int areaCode, long birth) {
        Map<String, String> map = new HashMap<>();
        // A blank id leaves its key out entirely instead of sending an empty value. If both ids
        // are blank, neither qq nor wechat is sent.
        if (!StringUtil.isBlank(qq))
            map.put("qq", qq);
        if (!StringUtil.isBlank(wechat))
            map.put("wechat", wechat);
        // "" + turns a null face or nick into the text "null" instead of omitting the key.
        map.put("face", "" + face);
        map.put("nick", "" + nick);
        map.put("sex", "" + sex);
        map.put("proCode", "" + proCode);
        map.put("cityCode", "" + cityCode);
        map.put("areaCode", "" + areaCode);
        map.put("birth", "" + birth);
        // Added last, so a common key with the same name replaces a form value.
        map.putAll(BaseService.commonPhoneInfo());
        String json = JsonUtil.Object2Json(map);
        // Keeps indexes 0 and 1 valid for the putParam calls below even when the encrypt call
        // throws.
        String[] gsign = new String[2];
        try {
            gsign = AlgorithmUtil.encryptByPublicKey(json);
        } catch (Exception e) {
            LogUtil.e("加密签名串失败");
        }
        putParam("haes", gsign[0]);
        putParam("hdata", gsign[1]);
        request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.REGISTER;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        // A null from parsing ends the flow with the failure toast and leaves F.user untouched.
        final UserModel user = JsonUtil.Json2T(result.getResult().toString(), UserModel.class);
        if (user == null) {
            activity.showCustomToast("注册失败");
            return;
        }
        user.setIsMe(true);
        new AsyncJob.AsyncJobBuilder<Boolean>()
                .doInBackground(new AsyncJob.AsyncAction<Boolean>() {
                    @Override
                    public Boolean doAsync() {
                        // Executed inside the AsyncJob's background action; F.user receives the
                        // object that saveOrUpdateUser returns.
                        F.user = UserDao.getInstance(activity).saveOrUpdateUser(user);
                        return true;
                    }
                }).doWhenFinished(new AsyncJob.AsyncResultAction<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // Reached only after the save, so MainActivity starts with F.user already set.
                // Open login and register screens are finished first so they do not remain behind
                // it.
                if (BaseActivity.getActivity(LoginActivity.class) != null) {
                    BaseActivity.getActivity(LoginActivity.class).finish();
                }
                if (BaseActivity.getActivity(RegisterActivity.class) != null) {
                    BaseActivity.getActivity(RegisterActivity.class).finish();
                }
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        })
                .create().start();
    }

    @Override
    public void doLogin() {
        activity.reLogin();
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
    public ViewResult getEntity() {
        return null;
    }
}
