/*
 * Sends a request to USER_WAITING with only the common params, calling request(false) where the
 * other tasks here pass true. Success, failure and the after step do nothing, and a login demand
 * calls reLogin.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;

/**
 * 认证女神上线等待视频邀请
 */
public class UserStartWaitingTask extends AiaiBaseTask {

	private BaseActivity activity;

	public UserStartWaitingTask(BaseActivity activity) {
		this.activity = activity;
	}

	public void request(int roomId) {
		putParam(BaseService.commonParam());
		request(false);
	}

	@Override
	public String getUrl() {
		return BaseService.USER_WAITING;
	}

	@Override
	public void doSuccess(ViewResult vr) throws Exception {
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
