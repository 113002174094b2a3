/*
 * Binds a coupon code through the proxy server's BIND_COUPON path. request skips blank codes.
 * Otherwise it sends the shared parameters and the code. When F.user is set, it also sends that
 * user's id and token as ordinary parameters. Success does nothing, and a failure is only logged.
 */
package com.quaratec.peiliao.advert.task;

import android.app.Activity;
import android.util.Log;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.advert.model.ADResultDo;
import com.quaratec.peiliao.advert.model.ADService;
import com.quaratec.peiliao.advert.task.base.AdvertBaseTask;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.util.StringUtil;

public class BindCouponTask extends AdvertBaseTask {

    private Activity activity;

    public BindCouponTask(Activity activity) {
        this.activity = activity;
    }

    public void request(String code) {
        if (!StringUtil.isBlank(code)) {
            putParam(ADService.commonParam());
            // With F.user null the request still goes out, only without userId and x-token.
            if (F.user != null) {
                putParam("userId", "" + F.user.getUserId());
                putParam("x-token", "" + F.user.getToken());
            }
            putParam("code", code);
            request(false);
        }
    }

    @Override
    public String getUrl() {
        return ADService.BIND_COUPON;
    }

    @Override
    public void doLogin() {

    }

    @Override
    public void doSuccess(ADResultDo result) throws Exception {

    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    @Override
    public void doFail(ADResultDo result, String msg) {
        Log.d("Tag",msg);
    }

    @Override
    public void doAfter() {

    }
}
