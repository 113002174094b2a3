/*
 * Requests the recommended-advert list for the message app screen. It sends only the shared
 * parameters to ADList, which is the expose-record path. On success the data is parsed as a list
 * of AdvertDo. Failures show the activity's custom toast, and doAfter calls the activity's
 * completeRequest.
 */
package com.quaratec.peiliao.advert.task;

import com.quaratec.peiliao.advert.activity.MessageAppActivity;
import com.quaratec.peiliao.advert.model.ADResultDo;
import com.quaratec.peiliao.advert.model.ADService;
import com.quaratec.peiliao.advert.model.AdvertDo;
import com.quaratec.peiliao.advert.task.base.AdvertBaseTask;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.util.JsonUtil;

public class AdvertRecommendTask extends AdvertBaseTask {

    private MessageAppActivity activity;

    public AdvertRecommendTask(MessageAppActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes true to the base request, as AdTask and CouponTask do, while the download, expose and
     * bind tasks pass false.
     */
    public void request() {
        putParam(ADService.commonParam());
        request(true);
    }

    @Override
    public String getUrl() {
        return ADService.ADList;
    }

    @Override
    public void doLogin() {

    }

    @Override
    public void doSuccess(ADResultDo result) throws Exception {
        if (result.getData() != null) {
            JsonUtil.Json2List(result.getData().toString(), AdvertDo.class);
        }

    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    @Override
    public void doFail(ADResultDo result, String msg) {
        activity.showCustomToast(msg);
    }

    @Override
    public void doAfter() {
        activity.completeRequest();
    }
}
