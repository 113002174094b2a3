/*
 * Loads the list of recharge tiers for RechargeActivity while a progress dialog is shown. The
 * result string is parsed as a JSON list of PayItemModel and passed to setRechargeList. Errors are
 * shown as a toast, doAfter closes the dialog, and doLogin calls the activity's reLogin.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.model.recharge.PayItemModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.RechargeActivity;
import com.quaratec.peiliao.util.JsonUtil;

import java.util.List;

/**
 * 获取充值档次列表
 *
 */
public class RechargeListTask extends AiaiBaseTask {
    private RechargeActivity activity;

    public RechargeListTask(RechargeActivity activity) {
        this.activity = activity;
    }

    public void request() {
        putParam(BaseService.commonParam());
        activity.showProgressDialog(activity);
        request(true);
    }

    @Override
    public String getUrl() {
        return BaseService.RECHARGE_LIST;
    }

    @Override
    public void doSuccess(ViewResult viewResult) throws Exception {
        // The result must be non-null, and its string form must be a JSON array of items that
        // JsonUtil can map to PayItemModel.
        List<PayItemModel> data = JsonUtil.Json2List(viewResult.getResult().toString(), PayItemModel.class);
        activity.setRechargeList(data);
    }

    @Override
    public void doFail(ViewResult viewResult, String errMsg) {
        activity.showCustomToast(errMsg);
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    @Override
    public void doAfter() {
        activity.dismissProgressDialog();
    }
    @Override
    public void doLogin() {
        activity.reLogin();
    }
}
