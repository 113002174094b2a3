/*
 * Loads app configuration by GET from CONFIG, keyed by package and channel ids, and applies it to
 * global settings in F and to shared preferences. When started from MainActivity, it also sets
 * whether male anchors are shown and calls one of two setup methods chosen by index. Failures and
 * login demands are ignored.
 */
package com.quaratec.peiliao.net.task;

import android.app.Activity;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.model.ConfigModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.MainActivity;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.PropertiesUtil;
import com.quaratec.peiliao.util.StringUtil;

public class ConfigTask extends AiaiBaseTask {
	
	private Activity activity;
	private int index = 0;

	/**
	 * An index of 0 leads to initTitleAndType after a successful load; any other value leads to
	 * showManOrAuth.
	 */
	public ConfigTask(Activity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public void request(int none) {
		putParam("packId", F.PACKAGE_ID);
		putParam("channel", F.CHANNEL_ID);
		request(true);
	}

	@Override
	public String getUrl() {
		return BaseService.CONFIG;
	}

	@Override
	public void doSuccess(ViewResult vr) throws Exception {
		if (vr.getResult() != null) {
			ConfigModel model = JsonUtil.Json2T(vr.getResult().toString(), ConfigModel.class);
			if (model != null) {
				// A blank Agora app id keeps the key already held in F instead of clearing it.
				if (StringUtil.isNotBlank(model.getAgoraAppId())) {
					F.Agora_InitKey = model.getAgoraAppId();
				}
                // The raw result JSON is cached as text under the CONFIG preference key.
                PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.CONFIG, vr.getResult().toString());
                F.AiCoinPerPoint = model.getAiCoinToPoint();

                if (activity instanceof MainActivity) {
					MainActivity.isShowMan = model.isMaleAnchorShow();

					if (index == 0) {
						((MainActivity) activity).initTitleAndType();
					} else {
						((MainActivity) activity).showManOrAuth();
					}
                }
            }
		}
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
