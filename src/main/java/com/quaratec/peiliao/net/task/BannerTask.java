/*
 * Fetches the banner list by GET from BANNER and hands the parsed list to whichever of the three
 * main screens started the task. Failures show a toast, and nothing runs after the request ends.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.model.main.BannerModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.MainActivity;
import com.quaratec.peiliao.ui.activity.MainGirlActivity;
import com.quaratec.peiliao.ui.activity.MainUnLoginActivity;
import com.quaratec.peiliao.util.JsonUtil;

import java.util.List;

public class BannerTask extends AiaiBaseTask {
	
	private BaseActivity activity;

	public BannerTask(BaseActivity activity) {
		this.activity = activity;
	}

	public void request(int none) {
		putParam(BaseService.commonParam());
		request(true);
	}

	@Override
	public String getUrl() {
		return BaseService.BANNER;
	}

	@Override
	public void doSuccess(ViewResult vr) throws Exception {
		// The result is read as a JSON array of BannerModel; for any other activity type the
		// parsed list is dropped.
		List<BannerModel> banners = JsonUtil.Json2List(vr.getResult().toString(), BannerModel.class);
		if (activity instanceof MainActivity) {
			((MainActivity)activity).setBanners(banners);
		} else if (activity instanceof MainGirlActivity) {
			((MainGirlActivity)activity).setBanners(banners);
		} else if (activity instanceof MainUnLoginActivity) {
			((MainUnLoginActivity)activity).setBanners(banners);
		}
	}

	/**
	 * The message is the one the base task chose, such as a server errorMsg or the timeout notice.
	 */
	@Override
	public void doFail(ViewResult vr, String message) {
		activity.showCustomToast(message);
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
