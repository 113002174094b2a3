/*
 * Checks the hand-off from MediaRecorderActivity to MediaPreviewActivity for an authentication
 * recording. The test starts recording, advances main-looper time, stops, and then inspects the
 * intent the recorder started.
 */
package com.quaratec.peiliao.ui.recorder;

import android.content.Intent;
import android.os.Looper;

import com.quaratec.peiliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaRecorderActivityTest {

	/**
	 * An authentication recording ends in MediaPreviewActivity's upload state with the recorded file
	 * and the isAuth and phone extras that its upload (UserAuthTask) reads.
	 */
	@Test
	public void recordingOpensUploadPreview() {
		Intent start = new Intent().putExtra("isAuth", true).putExtra("phone", "13800000000");
		MediaRecorderActivity activity = Robolectric.buildActivity(MediaRecorderActivity.class, start).setup().get();
		activity.findViewById(R.id.btn_record).performClick();
		// Runs five seconds of scheduled main-thread work between the two clicks, so the recording
		// has that long before the second click stops it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		activity.findViewById(R.id.btn_record).performClick();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaPreviewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(MediaPreviewActivity.UPLOAD, next.getIntExtra("state", -1));
		// A non-empty file shows that the recording really wrote data; an existing name alone
		// would not be enough.
		assertTrue(new File(next.getStringExtra("output")).length() > 0);
		assertTrue(next.getBooleanExtra("isAuth", false));
		assertEquals("13800000000", next.getStringExtra("phone"));
		// The recorder must close itself once the preview has been started.
		assertTrue(activity.isFinishing());
	}
}
