/*
 * Asks AUTH_CHECK by GET whether the profile is complete, behind a progress dialog. It then opens
 * the media recorder if complete or the profile editor if not, passing isAuth true and the phone
 * from request(String) to either screen.
 */
package com.quaratec.peiliao.net.task;

import android.content.Intent;

import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.UserInfoEditActivity;
import com.quaratec.peiliao.ui.recorder.MediaRecorderActivity;

public class AuthCheckTask extends AiaiBaseTask {
	
	private BaseActivity activity;
	private String phone;

	public AuthCheckTask(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * The int argument is ignored; when this overload is called directly, it keeps the phone
	 * stored earlier, which is null on a fresh task.
	 */
	public void request(int none) {
		putParam(BaseService.commonParam());
		activity.showProgressDialog(activity);
		request(true);
	}
	
	public void request(String phone) {
		this.phone = phone;
		request(0);
	}

	@Override
	public String getUrl() {
		return BaseService.AUTH_CHECK;
	}

	@Override
	public void doSuccess(ViewResult vr) throws Exception {
		// parseBoolean is true only for the text "true", in any case, so any other result, e.g.
		// "1", counts as incomplete.
		boolean isInfoComplete = Boolean.parseBoolean(vr.getResult().toString());
		if (isInfoComplete) {
			Intent intent = new Intent(activity, MediaRecorderActivity.class);
			intent.putExtra("isAuth", true);
			intent.putExtra("phone",phone);
			activity.startActivity(intent);
		} else {
			// Inside the editor no screen is started; a toast asks the user to complete the
			// profile first.
			if (activity instanceof UserInfoEditActivity) {
				activity.showCustomToast("请先完善资料");
			} else {
				Intent intent = new Intent(activity, UserInfoEditActivity.class);
				intent.putExtra("isAuth", true);
				intent.putExtra("phone",phone);
				activity.startActivity(intent);
			}
		}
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
