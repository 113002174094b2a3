/*
 * Loads one page of recommended users for MainGirlActivity. request stores requestType and sends
 * the common params with page and num. doSuccess parses the result into a UserModel list and
 * passes it with requestType to setData. Unlike MainAttenTask, a failure only shows a toast and
 * never calls setData.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.MainGirlActivity;
import com.quaratec.peiliao.util.JsonUtil;

import java.util.List;

public class MainRecommendTask extends AiaiBaseTask {
    private MainGirlActivity activity;
    /**
     * Passed back to setData unchanged, so the screen can tell how to apply the page.
     */
    private int requestType;

    public MainRecommendTask(MainGirlActivity activity) {
        this.activity = activity;
    }

    public void request(int page, int num, int requestType) {
        this.requestType = requestType;
        putParam(BaseService.commonParam());
        putParam("page", "" + page);
        putParam("num", "" + num);
        request(true);
    }

    @Override
    public String getUrl() {
        return BaseService.RECOMMEND_LIST;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        List<UserModel> userModels = JsonUtil.Json2List(result.getResult().toString(), UserModel.class);
        activity.setData(userModels, requestType);
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        activity.showCustomToast(msg);
    }

    @Override
    public void doAfter() {
        activity.dismissProgressDialog();
        // Ends the screen's loading state after success or failure, alongside dismissing the
        // dialog.
        activity.completeRequest();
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
