/*
 * Records that a batch of adverts was shown. request collects the id of each advert, in list
 * order, into a JSON array. That array is sent as advertSet with the shared parameters to
 * EXPOSE_AD. The response and any failure message are only logged.
 */
package com.quaratec.peiliao.advert.task;

import com.quaratec.peiliao.advert.model.ADResultDo;
import com.quaratec.peiliao.advert.model.ADService;
import com.quaratec.peiliao.advert.model.AdvertDo;
import com.quaratec.peiliao.advert.task.base.AdvertBaseTask;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AdvertExposeTask extends AdvertBaseTask {

    public void request(List<AdvertDo> advertDos) {
        // A null or empty list returns without a request, so an empty advertSet is never posted;
        // for adverts with ids 3 and 7, advertSet is the JSON array of 3 and 7.
        if (advertDos != null && advertDos.size() > 0) {
            putParam(ADService.commonParam());
            List<Integer> advertIds = new ArrayList<Integer>();
            for (AdvertDo advertDo : advertDos) {
                advertIds.add(advertDo.getId());
            }
            putParam("advertSet", JsonUtil.Object2Json(advertIds));
            request(false);
        }
    }

    @Override
    public String getUrl() {
        return ADService.EXPOSE_AD;
    }

    @Override
    public void doLogin() {

    }

    @Override
    public void doSuccess(ADResultDo result) throws Exception {
        LogUtil.d(result.getData().toString());

    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    @Override
    public void doFail(ADResultDo result, String msg) {
        LogUtil.d(msg);
    }

    @Override
    public void doAfter() {

    }
}
