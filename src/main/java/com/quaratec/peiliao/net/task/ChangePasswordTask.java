/*
 * Resets a password by POST to CHANGE_PASSWORD using the phone number, new password and check
 * code, behind a progress dialog that doAfter dismisses. Success shows a toast and closes the
 * screen.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.ForgetPasswordTwoActivity;

public class ChangePasswordTask extends AiaiBaseTask {
	
	private ForgetPasswordTwoActivity activity;

	public ChangePasswordTask(ForgetPasswordTwoActivity activity) {
		this.activity = activity;
	}

	public void request(String phone, String pwd, String code) {
		// Unlike most tasks here, no common parameters are added, so only these three fields are
		// sent.
		putParam("phone", phone + "");
		putParam("newPwd", pwd + "");
		putParam("checkCode", "" + code);
		activity.showProgressDialog(activity);
		request(false);
	}

	@Override
	public String getUrl() {
		return BaseService.CHANGE_PASSWORD;
	}

	@Override
	public void doSuccess(ViewResult vr) throws Exception {
		activity.showCustomToast("密码修改成功");
		activity.finish();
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
