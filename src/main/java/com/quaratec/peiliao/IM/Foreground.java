/*
 * Counts resumed activities through application lifecycle callbacks, so isForeground tells whether
 * any page is resumed. init must run before get. A repeated init returns the first instance
 * without registering the callbacks again.
 */
package com.quaratec.peiliao.IM;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录应用是否在前台：有页面处于 resumed 状态即为前台
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

	private static Foreground instance;

	/**
	 * Goes up on each resume and down on each pause, but not below zero. With two resumed pages it
	 * is 2, and isForeground stays true until both have paused.
	 */
	private int resumed = 0;

	public static Foreground init(Application application) {
		if (instance == null) {
			instance = new Foreground();
			application.registerActivityLifecycleCallbacks(instance);
		}
		return instance;
	}

	public static Foreground get() {
		if (instance == null) {
			// Fails fast instead of returning null, so callers cannot use the tracker before init
			// has registered it.
			throw new IllegalStateException("Foreground is not initialised, call init(Application) first");
		}
		return instance;
	}

	public boolean isForeground() {
		return resumed > 0;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		resumed++;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (resumed > 0) {
			resumed--;
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
