/*
 * Binds a phone number to the current account by POST to BIND_PHONE, sending the number with its
 * check code. After a success, a background job stores the number on the in-memory user and saves
 * it through UserDao, and only then is a toast shown and the screen closed.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.AsyncJob;

public class BindPhoneTask extends AiaiBaseTask {
	
	private BaseActivity activity;
	/**
	 * Kept from request so that doSuccess stores the number that was actually sent.
	 */
	String phone;

	public BindPhoneTask(BaseActivity activity) {
		this.activity = activity;
	}

	public void request(String phone, String checkCode) {
		this.phone = phone;
		putParam(BaseService.commonParam());
		// The country code is always sent as 86, whatever number is given.
		putParam("ccode", "86");
		// The "" + prefix turns a null phone or code into the text "null" instead of failing.
		putParam("phone", "" + phone);
		putParam("checkCode", "" + checkCode);
		request(false);
	}

	@Override
	public String getUrl() {
		return BaseService.BIND_PHONE;
	}

	@Override
	public void doSuccess(ViewResult vr) throws Exception {
        new AsyncJob.AsyncJobBuilder<Boolean>()
            .doInBackground(new AsyncJob.AsyncAction<Boolean>() {
                @Override
                public Boolean doAsync() {
                    F.user.setPhone(phone);
                    UserDao.getInstance(activity).saveOrUpdateUser(F.user);
                    return true;
                }
            })
            .doWhenFinished(new AsyncJob.AsyncResultAction<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    activity.showCustomToast("绑定成功");
                    activity.finish();
                }
            })
            .create()
            .start();
	}

	@Override
	public void doFail(ViewResult vr, String message) {
		activity.showCustomToast(message);
	}

	@Override
	public void doAfter() {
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
