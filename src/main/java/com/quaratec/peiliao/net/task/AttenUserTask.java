/*
 * Follows or unfollows a user by GET to USER_FOLLOW, with a progress dialog shown until doAfter.
 * On success it adjusts and saves the local user's follow count, broadcasts a refresh for the main
 * girl list, and tells the calling screen, chosen by its concrete type, which action succeeded.
 */
package com.quaratec.peiliao.net.task;

import android.content.Intent;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.UserInfo_M_to_W_Activity;
import com.quaratec.peiliao.ui.activity.UserInfo_W_to_M_Activity;
import com.quaratec.peiliao.ui.av.AvActivity;

public class AttenUserTask extends AiaiBaseTask {
	
	private BaseActivity activity;
	private boolean isFollow;

	public AttenUserTask(BaseActivity activity) {
		this.activity = activity;
	}
	
	public void request(long tUserId, boolean isFollow) {
		// Kept so doSuccess knows which way the count moves; it is sent as the text "true" or
		// "false".
		this.isFollow = isFollow;
		putParam(BaseService.commonParam());
		putParam("tUserId", "" + tUserId);
		putParam("isFollow", "" + isFollow);
		activity.showProgressDialog(activity);
		request(true);
	}

	@Override
	public String getUrl() {
		return BaseService.USER_FOLLOW;
	}

	@Override
	public void doSuccess(ViewResult vr) throws Exception {
		activity.showCustomToast(isFollow ? "关注成功" : "已取消关注");
		// The count moves by one in the requested direction, e.g. 5 becomes 6 on follow and 4 on
		// unfollow, before the user is saved through UserDao.
		F.user.setFollows(isFollow ? F.user.getFollows() + 1 : F.user.getFollows() - 1);
		activity.sendBroadcast(new Intent("com.quaratec.peiliao.REFRESH_MAIN_GIRL"));
		UserDao.getInstance(activity).saveOrUpdateUser(F.user);

		// Activities other than these three still get the toast, broadcast and save, but no
		// callback.
		if (activity instanceof AvActivity) {
			((AvActivity)activity).attenActionSuccess(isFollow);
		} else if (activity instanceof UserInfo_M_to_W_Activity) {
			((UserInfo_M_to_W_Activity)activity).attenActionSuccess(isFollow);
		} else if (activity instanceof UserInfo_W_to_M_Activity) {
			((UserInfo_W_to_M_Activity)activity).attenActionSuccess(isFollow);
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
