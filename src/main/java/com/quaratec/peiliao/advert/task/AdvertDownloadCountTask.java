/*
 * Reports a download of one advert and copies the link the server returns to the clipboard.
 * request sends the shared parameters plus the advert id to DOWNLOAD_COUNT. doSuccess parses the
 * data as a CouponUrlModel and sets its url as the primary plain-text clip. The activity given to
 * the constructor supplies the clipboard service. Failures and the after-request hook do nothing.
 */
package com.quaratec.peiliao.advert.task;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.quaratec.peiliao.advert.model.ADResultDo;
import com.quaratec.peiliao.advert.model.ADService;
import com.quaratec.peiliao.advert.model.AdvertDo;
import com.quaratec.peiliao.advert.model.CouponUrlModel;
import com.quaratec.peiliao.advert.task.base.AdvertBaseTask;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.util.JsonUtil;

public class AdvertDownloadCountTask extends AdvertBaseTask {

    private Activity activity;

    public AdvertDownloadCountTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null advert sends nothing; otherwise exactly one advertId is sent per call.
     */
    public void request(AdvertDo advertDo) {
        if (advertDo != null) {
            putParam(ADService.commonParam());
            putParam("advertId", String.valueOf(advertDo.getId()));
            request(false);
        }
    }

    @Override
    public String getUrl() {
        return ADService.DOWNLOAD_COUNT;
    }

    @Override
    public void doLogin() {

    }

    @Override
    public void doSuccess(ADResultDo result) throws Exception {
        if (result.getData() != null) {
            CouponUrlModel couponUrlModel = JsonUtil.Json2T(result.getData().toString(), CouponUrlModel.class);
            if (couponUrlModel != null) {
                // This replaces whatever the clipboard held; if the parse gives null, the
                // clipboard is left unchanged.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("youyu_url", couponUrlModel.getUrl());
                clipboard.setPrimaryClip(clip);


            }
        }

    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    @Override
    public void doFail(ADResultDo result, String msg) {

    }

    @Override
    public void doAfter() {

    }
}
