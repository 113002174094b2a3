/*
 * Asks for a set of runtime permissions passed in the intent and reports the outcome through
 * setResult before finishing. isRequireCheck links onResume to the system dialog. Each resume
 * checks, except the one that follows a denial, so the denied panel shows instead of asking again.
 * From the panel the user can open app settings, after which the next resume checks again, or quit
 * with a denied result.
 */
package com.quaratec.peiliao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.util.PermissionsChecker;

/**
 * 申请运行时权限：由 startActivityForResult(activity, requestCode, permissions...) 打开，
 * 全部授予时结果为 PERMISSIONS_GRANTED(0)，拒绝时为 PERMISSIONS_DENIED(1)(调用方据此关闭)。
 * 被拒绝后提示去设置里打开，或退出。
 */
public class PermissionsActivity extends BaseActivity implements View.OnClickListener {

	public static final int PERMISSIONS_GRANTED = 0; // 权限授权
	public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

	private static final int PERMISSION_REQUEST_CODE = 0; // 系统权限管理页面的参数
	/**
	 * Key of the permission array. Only the static starter puts it, and onCreate throws if it is
	 * absent.
	 */
	private static final String EXTRA_PERMISSIONS = "com.quaratec.peiliao.permission.extra_permission";

	private PermissionsChecker mChecker;
	private boolean isRequireCheck; // 是否需要系统权限检测
	private View layout_denied;

	/**
	 * 启动当前权限页面的公开接口
	 */
	public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
		Intent intent = new Intent(activity, PermissionsActivity.class);
		intent.putExtra(EXTRA_PERMISSIONS, permissions);
		ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
			throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
		}
		setContentView(R.layout.activity_permissions);
		layout_denied = findViewById(R.id.layout_denied);
		findViewById(R.id.btn_quit).setOnClickListener(this);
		findViewById(R.id.btn_setting).setOnClickListener(this);
		mChecker = new PermissionsChecker(this);
		// Makes the first onResume after creation always run the check.
		isRequireCheck = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isRequireCheck) {
			String[] permissions = getPermissions();
			// If anything is missing, the system dialog is shown. If all permissions are already
			// held, the screen returns GRANTED and finishes at once.
			if (mChecker.lacksPermissions(permissions)) {
				ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
			} else {
				allPermissionsGranted();
			}
		} else {
			// The resume right after a denial skips the check once and re-arms it, so the next
			// resume checks again.
			isRequireCheck = true;
		}
	}

	private String[] getPermissions() {
		return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
	}

	private void allPermissionsGranted() {
		setResult(PERMISSIONS_GRANTED);
		finish();
	}

	/**
	 * 用户权限处理：全部授权则返回，否则提示缺少权限
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Success re-arms the check and returns GRANTED. Otherwise the next resume's check is
		// disarmed and the denied panel is shown.
		if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
			isRequireCheck = true;
			allPermissionsGranted();
		} else {
			isRequireCheck = false;
			showMissingPermission();
		}
	}

	private boolean hasAllPermissionsGranted(int[] grantResults) {
		// A null or empty result array counts as not granted, and one denied entry is enough to
		// fail.
		if (grantResults == null || grantResults.length == 0) {
			return false;
		}
		for (int grantResult : grantResults) {
			if (grantResult != android.content.pm.PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	private void showMissingPermission() {
		layout_denied.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_quit:
				setResult(PERMISSIONS_DENIED);
				finish();
				break;
			case R.id.btn_setting:
				startAppSettings();
				break;
		}
	}

	// 启动应用的设置，回来后 onResume 重新检查
	private void startAppSettings() {
		isRequireCheck = true;
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back counts as a refusal and returns DENIED, like the quit button.
			setResult(PERMISSIONS_DENIED);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
