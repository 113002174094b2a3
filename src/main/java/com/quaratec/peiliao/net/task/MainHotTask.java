/*
 * Fetches one page of the hot user list for either the logged-in MainActivity or
 * MainUnLoginActivity. request sends the package id, paging, the sex filter and lastUserId.
 * doSuccess and doAfter check the activity's type, so any other BaseActivity subclass gets neither
 * data nor a completion call. Failure only shows the server message.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.model.main.HotGirlFriendModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.MainActivity;
import com.quaratec.peiliao.ui.activity.MainUnLoginActivity;
import com.quaratec.peiliao.util.JsonUtil;

import java.util.List;

public class MainHotTask extends AiaiBaseTask {
    private BaseActivity activity;
    private int requestType;

    public MainHotTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(long lastUserId, int page, int num, int requestType, int sex) {
        this.requestType = requestType;
        // Unlike the other list tasks here, no common params are added; only the package id is
        // sent with the paging values.
        putParam("packId", F.PACKAGE_ID);
        putParam("page", "" + page);
        putParam("num", "" + num);
        putParam("sex", "" +sex);
        putParam("lastUserId", "" + lastUserId);
        request(true);
    }

    @Override
    public String getUrl() {
        return BaseService.HOT_LIST;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        List<HotGirlFriendModel> hotGirls = JsonUtil.Json2List(result.getResult().toString(), HotGirlFriendModel.class);
        // Both screens get the same parsed list and requestType, through their own setter names.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHotData(hotGirls, requestType);
        } else if (activity instanceof MainUnLoginActivity) {
            ((MainUnLoginActivity) activity).setData(hotGirls, requestType);
        }
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        activity.showCustomToast(msg);
    }

    @Override
    public void doAfter() {
        activity.dismissProgressDialog();
        // Each screen gets its own completion call, so it can end its loading state after success
        // or failure.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).completeHotRequest();
        } else if (activity instanceof MainUnLoginActivity) {
            ((MainUnLoginActivity) activity).completeRequest();
        }
    }


    /**
     * Left empty, so a re-login request from the base task does nothing for this list.
     */
    @Override
    public void doLogin() {
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
