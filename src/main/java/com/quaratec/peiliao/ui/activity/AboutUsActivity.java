/*
 * Shows the app name and the installed version, and on tapping the update row opens the progress
 * dialog and starts an update check with the installed version code.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.net.task.UpDateTask;

/**
 * 关于我们：显示版本号，检查更新(UpDateTask：有新版本弹更新框，没有则提示"已是最新版本")。
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private int versionCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		((TextView) findViewById(R.id.title_name)).setText("关于我们");
		((TextView) findViewById(R.id.text_app_name)).setText(getResources().getString(R.string.app_name));
		TextView text_version = (TextView) findViewById(R.id.text_version);
		// F.versionCode is the fallback, kept when the package lookup below fails; the version
		// label then stays as the layout has it.
		versionCode = F.versionCode;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
			text_version.setText("版本号: V" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.layout_check_update).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.layout_check_update:
				showProgressDialog(this);
				// Sends the code read in onCreate, so the check is made against the installed
				// build rather than the fallback whenever the lookup worked.
				new UpDateTask(this).request(versionCode);
				break;
		}
	}
}
