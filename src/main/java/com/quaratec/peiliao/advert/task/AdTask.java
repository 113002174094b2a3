/*
 * Fetches the advert configuration for the start screen and caches it locally. request adds the
 * shared parameters and starts the base task against GET_AD. On success the response data is
 * parsed into AdvertListModel, and its typeAdverts list is written back as JSON under the AD_ALL
 * preference key. A background thread then calls AdvertUtil.getMessageAD. Failures show a short
 * toast on the start activity passed to the constructor.
 */
package com.quaratec.peiliao.advert.task;

import android.widget.Toast;

import com.quaratec.peiliao.advert.model.ADResultDo;
import com.quaratec.peiliao.advert.model.ADService;
import com.quaratec.peiliao.advert.model.AdvertListModel;
import com.quaratec.peiliao.advert.task.base.AdvertBaseTask;
import com.quaratec.peiliao.advert.util.AdvertUtil;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.StartActivity;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.LogUtil;
import com.quaratec.peiliao.util.PropertiesUtil;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageOfflinePushSettings;

public class AdTask extends AdvertBaseTask {

    private StartActivity activity;

    public AdTask(StartActivity activity) {
        this.activity = activity;
    }

    public void request() {
        putParam(ADService.commonParam());
        request(true);
    }

    @Override
    public String getUrl() {
        return ADService.GET_AD;
    }

    @Override
    public void doLogin() {

    }

    @Override
    public void doSuccess(ADResultDo result) throws Exception {
        if (result.getData() != null) {
            // The data object goes through toString and back through the JSON parser; if parsing
            // yields null, nothing is cached and no thread is started.
            AdvertListModel advertListModel = JsonUtil.Json2T(result.getData().toString(), AdvertListModel.class);
            if (advertListModel != null) {
                PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.AD_ALL, JsonUtil.Object2Json(advertListModel.getTypeAdverts()));
                // Started only after the AD_ALL write above, and on its own thread so the
                // getMessageAD call does not run on the thread that delivered this result.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AdvertUtil.getInstance().getMessageAD();
                    }
                }).start();
            }
        }
    }


    /**
     * Builds an IM message whose custom element and offline-push extension both carry the content
     * bytes in the platform default charset, with a fixed push description; returns null when
     * addElement reports a non-zero result.
     */
    public TIMMessage getMessage(String content) {
        TIMMessage message = new TIMMessage();
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(true);
        settings.setDescr("您收到一条新消息");
        settings.setExt(content.getBytes());
        message.setOfflinePushSettings(settings);

        // 自定义消息
        TIMCustomElem custom_elem = new TIMCustomElem();
        custom_elem.setData(content.getBytes());
        if (message.addElement(custom_elem) != 0) {
            LogUtil.d("addElement failed");
            message = null;
        }
        return message;


    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    @Override
    public void doFail(ADResultDo result, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void doAfter() {

    }
}
