/*
 * Sends a channel's uid and id by POST to the AV_RECORDING_KEY endpoint through the base task's
 * request flow. A successful reply is not read, while failures and login demands go to the owning
 * AvActivity.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.av.AvActivity;

public class AVRecordingKeyTask extends AiaiBaseTask {
	
	private AvActivity activity;

	public AVRecordingKeyTask(AvActivity activity) {
		this.activity = activity;
	}

	public void request(long channelUid, String channelId) {
		putParam(BaseService.commonParam());
		putParam("channelUid", "" + channelUid);
		putParam("channelId", channelId);
		request(false);
	}

	@Override
	public String getUrl() {
		return BaseService.AV_RECORDING_KEY;
	}

	@Override
	public void doSuccess(ViewResult vr) throws Exception {

	}

	@Override
	public void doFail(ViewResult vr, String message) {
		// The toast is skipped once the activity is finishing, because the reply can arrive after
		// the screen has begun to close.
		if (!activity.isFinishing()) {
			activity.showCustomToast(message);
		}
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
