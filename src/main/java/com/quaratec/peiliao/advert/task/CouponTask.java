/*
 * Fetches a coupon from a URL the caller supplies, binds it, and shows it. request stores the URL
 * and sends the shared parameters. getUrl falls back to ADList only while the stored URL is blank.
 * On success the data is parsed as a CouponModel and its code is passed to a new BindCouponTask.
 * The coupon dialog is then shown when the activity is a MainActivity or a MainGirlActivity.
 */
package com.quaratec.peiliao.advert.task;

import android.app.Activity;
import android.util.Log;

import com.quaratec.peiliao.advert.model.ADResultDo;
import com.quaratec.peiliao.advert.model.ADService;
import com.quaratec.peiliao.advert.model.CouponModel;
import com.quaratec.peiliao.advert.task.base.AdvertBaseTask;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.MainActivity;
import com.quaratec.peiliao.ui.activity.MainGirlActivity;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.StringUtil;

public class CouponTask extends AdvertBaseTask {

    private Activity activity;

    private String url = "";

    public CouponTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * A blank URL keeps the previously stored URL and sends nothing; the URL is stored before the
     * request so that getUrl returns it.
     */
    public void request(String url) {
        if (!StringUtil.isBlank(url)) {
            this.url = url;
            putParam(ADService.commonParam());
            request(true);
        }
    }

    @Override
    public String getUrl() {
        return StringUtil.isNotBlank(url) ? url : ADService.ADList;
    }

    @Override
    public void doLogin() {

    }

    @Override
    public void doSuccess(ADResultDo result) throws Exception {
        if (result.getData() != null) {
            CouponModel couponModel = JsonUtil.Json2T(result.getData().toString(), CouponModel.class);

            // Data that is not a coupon throws here, and the base task reports it as a failure.
            new BindCouponTask(activity).request(couponModel.getCode());

            // These are two separate checks, not else-if; an activity of neither type still has
            // the coupon bound but shows no dialog.
            if (activity instanceof MainActivity) {

                ((MainActivity) activity).showCouponDialog(couponModel);
            }

            if (activity instanceof MainGirlActivity) {

                ((MainGirlActivity) activity).showCouponDialog(couponModel);
            }


        }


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
