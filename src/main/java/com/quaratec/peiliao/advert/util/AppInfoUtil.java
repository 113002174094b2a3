/*
 * Asks the PackageManager about installed apps: getAllApps lists the package names of non-system
 * apps, and checkApp reports whether a package is absent.
 */
package com.quaratec.peiliao.advert.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机已安装应用的查询，用来过滤广告和决定“安装”按钮
 */
public class AppInfoUtil {

	private PackageManager pm;

	public AppInfoUtil(Context context) {
		// Uses the application context, so this object does not keep an activity alive.
		this.pm = context.getApplicationContext().getPackageManager();
	}

	/**
	 * 用户安装的应用(不含系统应用)
	 */
	public List<AppInfo> getAllApps() {
		List<AppInfo> apps = new ArrayList<>();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for (PackageInfo info : packages) {
			// Only a set FLAG_SYSTEM excludes an app, so entries without applicationInfo are kept.
			if (info.applicationInfo != null
					&& (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			apps.add(new AppInfo(info.packageName));
		}
		return apps;
	}

	/**
	 * @return true 表示该应用还没有安装(可以显示“安装”)；包名为空也返回 true
	 */
	public boolean checkApp(String packName) {
		if (packName == null || packName.length() == 0) {
			return true;
		}
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, and
			// that exception becomes the true result.
			pm.getPackageInfo(packName, 0);
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
	}

	public static class AppInfo {
		private String packageName;

		public AppInfo(String packageName) {
			this.packageName = packageName;
		}

		public String getPackageName() {
			return packageName;
		}
	}
}
