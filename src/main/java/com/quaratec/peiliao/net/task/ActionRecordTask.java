/*
 * Records an action between a consuming user and a serving user, with a numeric type, by GET to
 * ACTION_RECORD. Every callback is empty, so only a TaskListener set on the task sees the outcome,
 * and its doSuccess receives null from getEntity.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;

public class ActionRecordTask extends AiaiBaseTask {

	public void request(long consumedUserId, long serveUserId, int type) {
		putParam(BaseService.commonParam());
		putParam("consumedUserId", consumedUserId + "");
		putParam("serveUserId", serveUserId + "");
		putParam("type", type + "");
		request(true);
	}

	@Override
	public String getUrl() {
		return BaseService.ACTION_RECORD;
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
	}

	@Override
	public ViewResult getEntity() {
		return null;
	}
}
