/*
 * Reuses UserModel as the parse target for the balance result, reading only its aiCoin and point.
 * Failure and the after step do nothing, and a login demand calls the activity's reLogin.
 */
package com.quaratec.peiliao.net.task;

import android.content.Intent;

import com.quaratec.peiliao.Constant;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.JsonUtil;

/**
 * 查询余额：result 为 {aiCoin, point}，写入 F.user 和数据库后发送 WEALTH_REFRESH 广播
 */
public class UserBalanceTask extends AiaiBaseTask {

	private BaseActivity activity;

	public UserBalanceTask(BaseActivity activity) {
		this.activity = activity;
	}

	public void request() {
		putParam(BaseService.commonParam());
		request(true);
	}

	@Override
	public String getUrl() {
		return BaseService.USER_BALANCE;
	}

	@Override
	public void doSuccess(ViewResult vr) throws Exception {
		// Nothing changes when the result is empty or no user is held, so the broadcast goes out
		// only after a save.
		if (vr.getResult() == null || F.user == null) {
			return;
		}
		UserModel balance = JsonUtil.Json2T(vr.getResult().toString(), UserModel.class);
		if (balance == null) {
			return;
		}
		F.user.setAiCoin(balance.getAiCoin());
		F.user.setPoint(balance.getPoint());
		// F.user is replaced by what saveOrUpdateUser returns, so later readers see the saved
		// object.
		F.user = UserDao.getInstance(activity).saveOrUpdateUser(F.user);
		activity.sendBroadcast(new Intent(Constant.WEALTH_REFRESH));
	}

	@Override
	public void doFail(ViewResult vr, String message) {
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
