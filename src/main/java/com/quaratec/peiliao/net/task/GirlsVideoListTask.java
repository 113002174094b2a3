/*
 * Loads the current user's video list with the common parameters while a progress dialog is shown.
 * The JSON result is parsed into UserMedia items and passed on only when the caller is a
 * MainGirlActivity. A null entity or null result skips the update, leaving the screen's list as it
 * was.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.model.user.UserMedia;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.MainGirlActivity;
import com.quaratec.peiliao.util.JsonUtil;

import java.util.List;

/**
 * Description:获取我的视频列表
 */
public class GirlsVideoListTask extends AiaiBaseTask {

    private BaseActivity activity;

    public GirlsVideoListTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(int none) {
        putParam(BaseService.commonParam());
        //显示进度框
        activity.showProgressDialog(activity);
        //请求
        request(true);
    }

    @Override
    public String getUrl() {
        return BaseService.MY_VIDEO_LIST;
    }

    @Override
    public void doSuccess(ViewResult entity) throws Exception {
        if (entity != null && entity.getResult() != null) {
            // The result's string form is read as a JSON array of UserMedia objects.
            List<UserMedia> userMedias = JsonUtil.Json2List(entity.getResult()
                    .toString(), UserMedia.class);
            if (activity instanceof MainGirlActivity) {
                ((MainGirlActivity) activity).setVideoList(userMedias);
            }
        }
    }

    @Override
    public void doFail(ViewResult entity, String msg) {
        activity.showCustomToast(msg);
    }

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
