/*
 * Updates the rate price by POST to UPDATE_PRICE behind a progress dialog, and on success hands
 * the same price back to the woman's profile screen.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.UserInfo_Woman_Activity;

public class ChangePriceTask extends AiaiBaseTask {
	
	private long ratePrice;
	private UserInfo_Woman_Activity activity;

	public ChangePriceTask(UserInfo_Woman_Activity activity) {
		this.activity = activity;
	}

	public void request(long ratePrice) {
		// Stored because the reply is not read, so setPriceSuccess receives the value that was
		// requested.
		this.ratePrice = ratePrice;
		putParam(BaseService.commonParam());
		putParam("ratePrice", ratePrice + "");
		activity.showProgressDialog(activity);
		request(false);
	}

	@Override
	public String getUrl() {
		return BaseService.UPDATE_PRICE;
	}

	@Override
	public void doSuccess(ViewResult vr) throws Exception {
		activity.setPriceSuccess(ratePrice);
	}

	@Override
	public void doFail(ViewResult vr, String message) {
		activity.showCustomToast(message);
	}

	@Override
	public void doAfter() {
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
