/*
 * Loads one page of the user's followed list for MainActivity. request stores requestType and
 * sends the common params with page and num. The parsed list goes to setAttenData together with
 * that requestType, so the screen knows how to apply it. A failure shows the message and passes
 * null instead of a list.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.model.main.AttGirlFriendModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.MainActivity;
import com.quaratec.peiliao.util.JsonUtil;

import java.util.List;

public class MainAttenTask extends AiaiBaseTask {
    private MainActivity activity;
    /**
     * Echoed back to setAttenData unchanged; the task itself never reads it.
     */
    private int requestType;

    public MainAttenTask(MainActivity activity) {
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
        return BaseService.ATTEN_LIST;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        List<AttGirlFriendModel> attenGirls = JsonUtil.Json2List(result.getResult().toString(), AttGirlFriendModel.class);
        activity.setAttenData(attenGirls, requestType);
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        activity.showCustomToast(msg);
        // No list: a failed load-more steps its page back.
        activity.setAttenData(null, requestType);
    }

    @Override
    public void doAfter() {
        activity.dismissProgressDialog();
        // Lets the screen end its loading state for the followed list, alongside dismissing the
        // progress dialog.
        activity.completeAttenRequest();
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
