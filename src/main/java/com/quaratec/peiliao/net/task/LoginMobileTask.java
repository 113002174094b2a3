/*
 * Logs in with a country code, phone and password. The login fields, the package id and the phone
 * info from BaseService are packed into one JSON object and encrypted into the haes and hdata
 * parameters, which are the only values put here. On success the parsed user is saved through
 * UserDao in a background job and stored in F.user. When that job finishes, the next main screen
 * is chosen by the user's auth state, and the login and logged-out screens are closed.
 */
package com.quaratec.peiliao.net.task;

import android.content.Intent;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.enums.AuthStateEnum;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.service.encrypt.AlgorithmUtil;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.LoginActivity;
import com.quaratec.peiliao.ui.activity.MainActivity;
import com.quaratec.peiliao.ui.activity.MainGirlActivity;
import com.quaratec.peiliao.ui.activity.MainUnLoginActivity;
import com.quaratec.peiliao.util.AsyncJob;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:登录
 */
public class LoginMobileTask extends AiaiBaseTask {

    private LoginActivity activity;

    public LoginMobileTask(LoginActivity activity) {
        this.activity = activity;
    }

    public void request(int ccode, String phone, String password) {
        Map<String, String> paramsEn = new HashMap<>();
        paramsEn.put("ccode", ccode + "");
        paramsEn.put("phone", phone + "");
        paramsEn.put("pwd", password + "");
        paramsEn.put("packId", F.PACKAGE_ID);
        paramsEn.putAll(BaseService.commonPhoneInfo());
        String json = JsonUtil.Object2Json(paramsEn);
        String[] gsign = new String[2];
        try {
            // Index 0 becomes haes and index 1 becomes hdata, the same pairing the upload tasks
            // use.
            gsign = AlgorithmUtil.encryptByPublicKey(json);
        } catch (Exception e) {
            LogUtil.e("加密签名串失败");
        }
        putParam("haes", gsign[0]);
        putParam("hdata", gsign[1]);
        //请求
        request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.LOGIN;
    }

    @Override
    public void doSuccess(ViewResult entity) throws Exception {
        // Throws if the result is null. A result that fails to parse is shown as a failed login.
        final UserModel user = JsonUtil.Json2T(entity.getResult().toString(), UserModel.class);
        if (user == null) {
            activity.showCustomToast("登录失败");
            return;
        }
        // Set before the save, so the record passed to UserDao carries the flag.
        user.setIsMe(true);
        new AsyncJob.AsyncJobBuilder<Boolean>()
                .doInBackground(new AsyncJob.AsyncAction<Boolean>() {
                    @Override
                    public Boolean doAsync() {
                        // The database write runs off the main thread, and F.user is set from what
                        // saveOrUpdateUser returns rather than from the parsed object.
                        F.user =UserDao.getInstance(activity).saveOrUpdateUser(user);
                        return true;
                    }
                }).doWhenFinished(new AsyncJob.AsyncResultAction<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                            // Any auth value other than AUTH opens MainActivity; only AUTH opens
                            // MainGirlActivity.
                            if (user.getAuth() != AuthStateEnum.AUTH.getType()) {
                                activity.startActivity(new Intent(activity,MainActivity.class));
                            }else {
                                activity.startActivity(new Intent(activity,
                                        MainGirlActivity.class));
                            }
                            // An open MainUnLoginActivity is closed as well; a null here means it
                            // is not open.
                            BaseActivity tempActivity = BaseActivity.getActivity
                                    (MainUnLoginActivity.class);
                            if (tempActivity != null) {
                                tempActivity.finish();
                            }
                            // The login screen finishes last, after the next main screen has been
                            // started.
                            activity.finish();
                    }
                })
                .create()
                .start();
    }

    @Override
    public void doFail(ViewResult entity, String msg) {
        activity.showCustomToast(msg);
    }

    /**
     * request opens no dialog in this task; this closes any dialog the login screen opened.
     */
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
