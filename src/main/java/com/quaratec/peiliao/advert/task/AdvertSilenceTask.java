/*
 * Requests the default install adverts with the common advert parameters, then caches the first
 * returned advert as JSON in preferences under the silent-advert key. The fail, after-request and
 * login callbacks do nothing and getEntity returns null, so only a successful non-empty response
 * has any effect.
 */
package com.quaratec.peiliao.advert.task;

import com.quaratec.peiliao.advert.model.ADResultDo;
import com.quaratec.peiliao.advert.model.ADService;
import com.quaratec.peiliao.advert.model.AppAdvertDo;
import com.quaratec.peiliao.advert.task.base.AdvertBaseTask;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.StartActivity;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.PropertiesUtil;

import java.util.List;

public class AdvertSilenceTask extends AdvertBaseTask {

    private StartActivity activity;

    public AdvertSilenceTask(StartActivity activity) {
        this.activity = activity;
    }

    public void request() {
        // The common parameters must be added before request(true) sends them.
        this.putParam(ADService.commonParam());
        this.request(true);
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    @Override
    public String getUrl() {
        return "http://ads.example/aus/advert/default/install";
    }

    @Override
    public void doSuccess(ADResultDo result) throws Exception {

        if (result.getData() != null) {
            // The data payload is turned back into a string and parsed as a list; a null or empty
            // list leaves any stored value unchanged.
            List<AppAdvertDo> advertDos = JsonUtil.Json2List(result.getData().toString(), AppAdvertDo.class);

            if (advertDos != null && advertDos.size() > 0) {

                String jsonStr = JsonUtil.Object2Json(advertDos.get(0));

                PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.AD_SILENCE, jsonStr);
            }
        }
    }

    @Override
    public void doFail(ADResultDo result, String msg) {

    }

    @Override
    public void doAfter() {

    }

    @Override
    public void doLogin() {

    }
}
