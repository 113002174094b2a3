/*
 * Logs the user back in by POST to AUTO_LOGIN with common and phone-info parameters. A reply that
 * parses into a UserModel is saved as the current user in a background job. After that job the IM
 * SDK is logged in, the heartbeat is started and the calling main screen is refreshed. Any failure
 * instead broadcasts a LOGIN_FAIL intent for other parts of the app to receive.
 */
package com.quaratec.peiliao.net.task;

import android.content.Intent;

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.IM.IMHelper;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.MainActivity;
import com.quaratec.peiliao.ui.activity.MainGirlActivity;
import com.quaratec.peiliao.util.AsyncJob;
import com.quaratec.peiliao.util.JsonUtil;

public class AutoLoginTask extends AiaiBaseTask {
	
	private BaseActivity activity;

	public AutoLoginTask(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * The int argument is ignored.
	 */
	public void request(int none) {
		putParam(BaseService.commonParam());
		putParam(BaseService.commonPhoneInfo());
		request(false);
	}

	@Override
	public String getUrl() {
		return BaseService.AUTO_LOGIN;
	}

	@Override
	public void doSuccess(ViewResult vr) throws Exception {
		// A success with no result, or one that does not parse into a user, is handled as a login
		// failure and broadcast the same way.
		final UserModel user = vr != null && vr.getResult() != null
				? JsonUtil.Json2T(vr.getResult().toString(), UserModel.class) : null;
		if (user != null) {
			// The model is marked as the signed-in user's own record before it is saved.
			user.setIsMe(true);
			new AsyncJob.AsyncJobBuilder<Boolean>()
					.doInBackground(() -> {
						// F.user takes the model the DAO returns, and loginIMSDK then reads its IM
						// id and signature.
						F.user = UserDao.getInstance(activity).saveOrUpdateUser(user);
						return true;
					})
					.doWhenFinished(result -> {
						loginIMSDK(activity);
						AiAiApplication.getInstance().beginHeart();
						if(activity instanceof MainGirlActivity){
							((MainGirlActivity) activity).initHeadData();
						}
						if(activity instanceof MainActivity){
							((MainActivity) activity).checkFreeze();
						}
					})
					.create()
					.start();
		} else {
			AiAiApplication.getInstance().sendBroadcast(new Intent("com.quaratec.peiliao.LOGIN_FAIL"));
		}
	}

	@Override
	public void doFail(ViewResult vr, String message) {
		// Besides the broadcast, the two main screens show their auto-login dialog; other
		// activities get only the broadcast.
		AiAiApplication.getInstance().sendBroadcast(new Intent("com.quaratec.peiliao.LOGIN_FAIL"));
		if (activity instanceof MainActivity) {
			((MainActivity)activity).showAutoLoginDialog();
		} else if (activity instanceof MainGirlActivity) {
			((MainGirlActivity)activity).showAutoLoginDialog();
		}
	}

	private void loginIMSDK(final BaseActivity activity) {
		activity.dismissProgressDialog();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The logged-in flag is cleared before the SDK is initialised, and a new login is
				// made with the user's IM id, sent as text, and its signature.
				IMHelper.isLoggedIn = false;
				IMHelper.getInstance().initTencentIM();
				IMHelper.getInstance().login(activity, "" + F.user.getImId(), F.user.getUsersign());
			}
		});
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
