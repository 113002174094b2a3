/*
 * Requests the profile of tUserId and routes the parsed UserWrap by the kind of activity that
 * started it. The two profile pages get it whole through initData, even when it is null, while
 * MainGirlActivity merges its header fields into F.user, saves it and redraws the header. Any
 * other activity shows a progress dialog, and doAfter dismisses it.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.model.user.UserWrap;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.MainGirlActivity;
import com.quaratec.peiliao.ui.activity.UserInfo_M_to_W_Activity;
import com.quaratec.peiliao.ui.activity.UserInfo_W_to_M_Activity;
import com.quaratec.peiliao.util.JsonUtil;

/**
 * 获取用户资料(UserWrap)。资料页交给 initData；女神主页取自己的资料时刷新 F.user 和头部
 */
public class UserInfoTask extends AiaiBaseTask {

	private BaseActivity activity;

	public UserInfoTask(BaseActivity activity) {
		this.activity = activity;
	}

	public void request(long tUserId) {
		putParam(BaseService.commonParam());
		putParam("tUserId", "" + tUserId);
		// MainGirlActivity loads without the dialog; dismissProgressDialog still runs in doAfter
		// for it.
		if (!(activity instanceof MainGirlActivity)) {
			activity.showProgressDialog(activity);
		}
		request(true);
	}

	@Override
	public String getUrl() {
		return BaseService.USER_INFO;
	}

	@Override
	public void doSuccess(ViewResult vr) throws Exception {
		// A null result gives a null wrap, which the profile pages must handle.
		UserWrap wrap = vr.getResult() == null ? null
				: JsonUtil.Json2T(vr.getResult().toString(), UserWrap.class);
		if (activity instanceof UserInfo_M_to_W_Activity) {
			((UserInfo_M_to_W_Activity) activity).initData(wrap);
		} else if (activity instanceof UserInfo_W_to_M_Activity) {
			((UserInfo_W_to_M_Activity) activity).initData(wrap);
		} else if (activity instanceof MainGirlActivity) {
			// Returns without saving when any part is missing, so the header keeps its old data.
			if (wrap == null || wrap.getUser() == null || F.user == null) {
				return;
			}
			// 只更新头部显示的资料，登录信息(token 等)保持不变
			UserModel u = wrap.getUser();
			F.user.setFace(u.getFace());
			F.user.setNick(u.getNick());
			F.user.setRatePrice(u.getRatePrice());
			F.user.setAiCoin(u.getAiCoin());
			F.user.setPoint(u.getPoint());
			F.user.setFans(u.getFans());
			F.user.setFollows(u.getFollows());
			F.user.setAnswerRate(u.getAnswerRate());
			F.user.setStarLevel(u.getStarLevel());
			F.user.setFreeze(u.isFreeze());
			F.user.setPunchCard(u.isPunchCard());
			// The returned object replaces F.user before initHeadData runs.
			F.user = UserDao.getInstance(activity).saveOrUpdateUser(F.user);
			((MainGirlActivity) activity).initHeadData();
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
