/*
 * Submits a points-shop exchange order while a progress dialog is shown. The order carries the
 * payout account, account type, real name, phone, item id and quantity, along with the common
 * parameters. On success a confirmation toast is shown and the user's wealth is refreshed through
 * BaseActivity; errors are shown as a toast, and doAfter closes the dialog.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;

public class PointExchangeTask extends AiaiBaseTask {
    private BaseActivity activity;

    public PointExchangeTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(String alipayAccount, int accountType, String alipayName, String userPhoneNo, long itemId,
            int goodsCount) {
        putParam(BaseService.commonParam());
        // Each value is turned into text by joining it to an empty string, so a null account, name
        // or phone is sent as the text "null" rather than being left out.
        putParam("payAccount", "" + alipayAccount);
        putParam("accountType", "" + accountType);
        putParam("realName", "" + alipayName);
        putParam("phone", "" + userPhoneNo);
        putParam("itemId", "" + itemId);
        putParam("num", "" + goodsCount);
        activity.showProgressDialog(activity);
        request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.POINT_EXCHANGE;
    }

    @Override
    public void doSuccess(ViewResult viewResult) throws Exception {
        activity.showCustomToast("兑换成功");
        // 刷新财富
        BaseActivity.refreshWealth(activity);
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
