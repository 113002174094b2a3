/*
 * Shows a new-version prompt built from an UpdateModel on a NormalDialog. Nothing is shown when
 * there is no update or the activity is finishing. The confirm button starts a background
 * download, and the dialog closes after it. A forced update has no cancel button and cannot be
 * cancelled with back.
 */
package com.quaratec.peiliao.widget.dialog;

import android.view.View;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.advert.DownloadService;
import com.quaratec.peiliao.model.UpdateModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;

/**
 * 版本更新对话框：显示新版本说明，“立即更新”在后台(通知栏)下载安装包；强制更新时不能取消
 */
public class UpdateDialog {

	private BaseActivity activity;
	private UpdateModel update;

	public UpdateDialog(BaseActivity activity, UpdateModel update) {
		this.activity = activity;
		this.update = update;
	}

	public void showDialog() {
		if (update == null || activity.isFinishing()) {
			return;
		}
		String title = "发现新版本" + (update.getVersionName() == null ? "" : " v" + update.getVersionName());
		String desc = update.getDesc() == null || update.getDesc().length() == 0 ? "有新的版本可以更新" : update.getDesc();
		NormalDialog dialog = new NormalDialog(activity).builder()
				.setCancelable(!update.isForce())
				.settitle(title)
				.setMsg(desc, false)
				.setPositiveButton("立即更新", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = update.getUrl();
						if (url == null || url.length() == 0) {
							activity.showCustomToast("下载地址有误");
							return;
						}
						// url.hashCode() is passed as the second argument, so the same URL always
						// gives the same value.
						DownloadService.downNewFile(url, url.hashCode(), activity.getString(R.string.app_name), activity);
						activity.showCustomToast("正在后台下载新版本");
					}
				});
		if (!update.isForce()) {
			dialog.setNegativeButton("以后再说", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		dialog.show();
	}
}
