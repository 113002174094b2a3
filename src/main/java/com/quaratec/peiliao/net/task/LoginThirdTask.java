/*
 * Logs a user in with a QQ or WeChat account id from the login screen. request keeps the profile
 * fields, then builds a JSON map of the non-blank ids, the package id and common phone info. It
 * encrypts that map into two params and starts the call. On success the parsed user is saved on a
 * background job as the shared current user, the matching main screen opens, and the login and
 * logged-out main screens close. When the server asks for registration, the kept fields prefill
 * the registration screen.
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
import com.quaratec.peiliao.ui.activity.RegisterInfoActivity;
import com.quaratec.peiliao.util.AsyncJob;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.LogUtil;
import com.quaratec.peiliao.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginThirdTask extends AiaiBaseTask {
    /**
     * The login screen that shows toasts and the progress dialog and is finished after a
     * successful login.
     */
    private LoginActivity activity;

    /**
     * qq, wechat, nick, face and sex are kept from request so that goThirdRegister can pass them
     * on if the server asks for registration.
     */
    private String qq;

    private String wechat;

    private String nick;

    private String face;

    private int sex;

    public LoginThirdTask(LoginActivity activity) {
        this.activity = activity;
    }

    public void request(String qq, String wechat, String nick, String face, int sex) {
        this.qq = qq;
        this.wechat = wechat;
        this.nick = nick;
        this.face = face;
        this.sex = sex;

        Map<String, String> map = new HashMap<>();

        // Blank ids are left out of the map, so a call with only a WeChat id sends no qq key, and
        // a call with both ids blank sends neither.
        if (!StringUtil.isBlank(qq)) {
            map.put("qq", qq);
        }
        if (!StringUtil.isBlank(wechat)) {
            map.put("wechat", wechat);
        }
        map.put("packId", F.PACKAGE_ID);
        // putAll runs after packId, so a same-named key in the common phone info would replace it.
        map.putAll(BaseService.commonPhoneInfo());
        String json = JsonUtil.Object2Json(map);
        String[] gsign = new String[2];
        try {
            // encryptByPublicKey returns two strings, sent as haes and hdata. If it throws, the
            // error is only logged and gsign keeps its two null entries, which are still put as
            // the params.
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
        return BaseService.LOGIN;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        // A result that does not parse into a user is shown as a failed login.
        final UserModel user = JsonUtil.Json2T(result.getResult().toString(), UserModel.class);
        if (user == null) {
            activity.showCustomToast("登录失败");
            return;
        }
        // Marks the parsed user as the device's own user before it is saved.
        user.setIsMe(true);
        new AsyncJob.AsyncJobBuilder<Boolean>()
                .doInBackground(new AsyncJob.AsyncAction<Boolean>() {
                    @Override
                    public Boolean doAsync() {
                        // Saving runs off the main thread, and the user returned by
                        // saveOrUpdateUser becomes F.user. Other tasks read F.user, for example
                        // for its hx nick. onResult runs only after this returns.
                        F.user = UserDao.getInstance(activity).saveOrUpdateUser(user);
                        return true;
                    }
                })
                .doWhenFinished(new AsyncJob.AsyncResultAction<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        // A user whose auth equals the AUTH type goes to MainGirlActivity, and any
                        // other auth value goes to MainActivity.
                        if (user.getAuth() != AuthStateEnum.AUTH.getType()) {
                            activity.startActivity(new Intent(activity, MainActivity.class));
                        } else {
                            activity.startActivity(new Intent(activity, MainGirlActivity.class));
                        }
                        // Closes the logged-out main screen if one is still open, so that screen
                        // is not left behind the new main screen.
                        BaseActivity tempActivity = BaseActivity.getActivity(MainUnLoginActivity.class);
                        if (tempActivity != null) {
                            tempActivity.finish();
                        }
                        activity.finish();
                    }
                })
                .create()
                .start();
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        // A result flagged as needing registration opens registration. No result shows msg, and
        // any other failed result shows its result text.
        if (result != null && result.isNeedRegister()) {
            goThirdRegister();
        } else if (result == null) {
            activity.showCustomToast(msg);
        } else {
            activity.showCustomToast(result.getResult().toString());
        }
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

    /**
     * Opens registration in third-party mode with the values saved by the last request call.
     */
    private void goThirdRegister() {
        activity.startActivity(new Intent(activity, RegisterInfoActivity.class)
                .putExtra("qq", qq)
                .putExtra("wechat", wechat)
                .putExtra("nick", nick)
                .putExtra("face", face)
                .putExtra("sex", sex)
                .putExtra("type", RegisterInfoActivity.TYPE_THIRD));
    }
}
