/*
 * Starts PermissionsActivity the way a caller would, through its static startActivityForResult on
 * a plain host activity, and takes the recorded intent. In one test camera and audio are granted
 * beforehand, so the screen finishes with PERMISSIONS_GRANTED. In the other a result with one
 * denial is fed in and quit is tapped, so the screen finishes with PERMISSIONS_DENIED.
 */
package com.quaratec.peiliao.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.quaratec.peiliao.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The result MainUnLoginActivity reads: 0 when every permission is granted, 1 when one is refused
 * (the caller then closes).
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

	private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

	@After
	public void tearDown() {
		// Clears the activity stack so the screens of one test do not carry into the next.
		BaseActivity.clearAll();
	}

	private Intent startIntent() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PermissionsActivity.startActivityForResult(host, 0, PERMISSIONS);
		// The intent carrying the permission list is taken from the host's shadow instead of being
		// launched, so each test builds the screen from it.
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void grantedAnswersZero() {
		Application app = RuntimeEnvironment.getApplication();
		// Granting before the screen is built lets it finish during setup without asking.
		shadowOf(app).grantPermissions(PERMISSIONS);
		PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class, startIntent()).setup().get();
		assertTrue(activity.isFinishing());
		assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(activity).getResultCode());
	}

	@Test
	public void refusedAnswersOne() {
		PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class, startIntent()).setup().get();
		// Only camera is denied; that single denial, followed by the quit tap, must give the
		// denied result.
		activity.onRequestPermissionsResult(0, PERMISSIONS,
				new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
		activity.findViewById(R.id.btn_quit).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(activity).getResultCode());
	}
}
