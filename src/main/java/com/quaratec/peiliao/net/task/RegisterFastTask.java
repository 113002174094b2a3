/*
 * Registers a new account in one step. request() collects sex, package id and device info into a
 * map, turns it into JSON, encrypts it with AlgorithmUtil, and sends the two returned parts as
 * haes and hdata. doSuccess parses the result into a UserModel, marks it as the current user, and
 * saves it through UserDao on a background job, storing the saved copy in F.user. In the job's
 * finish action, any open login, register or logged-out main screens are closed and MainActivity
 * is started in place of the calling screen.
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
import com.quaratec.peiliao.ui.activity.MainUnLoginActivity;
import com.quaratec.peiliao.ui.activity.RegisterActivity;
import com.quaratec.peiliao.ui.activity.Register_Simple_Activity;
import com.quaratec.peiliao.util.AsyncJob;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 快速注册任务 异步
 *
 * Quick registration: sends encrypted device info and sex, saves the returned user, then opens
 * the main page.
 */
public class RegisterFastTask extends AiaiBaseTask {
    private BaseActivity activity;

    public RegisterFastTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(int sex) {
        // 构造参数
        Map<String, String> params = new HashMap<>();
        params.put("sex", "" + sex);
        params.put("packId", F.PACKAGE_ID);
        // Device info is added last, so any key it shares with "sex" or "packId" overwrites their
        // values.
        params.putAll(BaseService.commonPhoneInfo());
        String dataJson = JsonUtil.Object2Json(params);
        // Sized to two slots so the putParam calls below can index it in all cases. If encryption
        // throws, the error is only logged and both slots are still null when passed on.
        String[] encryptStr = new String[2];
        try {
            // Element 0 is sent as haes and element 1 as hdata, so the returned array needs at
            // least two elements.
            encryptStr = AlgorithmUtil.encryptByPublicKey(dataJson);
        } catch (Exception e) {
            LogUtil.e("加密签名串失败");
        }
        putParam("haes", encryptStr[0]);
        putParam("hdata", encryptStr[1]);
        request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.REGISTER;
    }

    @Override
    public void doSuccess(ViewResult viewResult) throws Exception {
        final UserModel user = JsonUtil.Json2T(viewResult.getResult().toString(), UserModel.class);
        // isMe marks the stored record as the current user; a result that is no user is shown as a
        // failed registration.
        if(user == null){
            activity.showCustomToast("注册失败");
            return;
        }
        user.setIsMe(true);
        // 保存用户数据到SQLite
        new AsyncJob.AsyncJobBuilder<>().doInBackground(new AsyncJob.AsyncAction<Boolean>() {
                    @Override
                    public Boolean doAsync() {
                        // Runs in the background job. F.user ends up holding the record returned
                        // by saveOrUpdateUser, not the parsed object itself.
                        F.user = UserDao.getInstance(activity).saveOrUpdateUser(user);
                        return true;
                    }
                }).doWhenFinished(new AsyncJob.AsyncResultAction<Boolean>() {

                    @Override
                    public void onResult(Boolean result) {
                        // 关闭不必要的页面
                        BaseActivity tempActivity = BaseActivity.getActivity(LoginActivity.class);
                        if (tempActivity != null) {
                            tempActivity.finish();
                        }
                        tempActivity = BaseActivity.getActivity(RegisterActivity.class);
                        if (tempActivity != null) {
                            tempActivity.finish();
                        }
                        tempActivity = BaseActivity.getActivity(Register_Simple_Activity.class);
                        if (tempActivity != null) {
                            tempActivity.finish();
                        }
                        tempActivity = BaseActivity.getActivity(MainUnLoginActivity.class);
                        if (tempActivity != null) {
                            tempActivity.finish();
                        }
                        // MainActivity is started from the calling activity, which then finishes
                        // itself, leaving MainActivity in its place.
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                    }
                }).create().start();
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
