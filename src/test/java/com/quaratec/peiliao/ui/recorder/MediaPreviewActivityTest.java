/*
 * Drives MediaPreviewActivity in its UPLOAD state against the local backend and checks two ways an
 * upload can fail. Each test breaks the upload in one way, then calls uploadFails, which clicks
 * the more button, waits for the failure toast and checks that the spinner dialog is gone. setUp
 * starts the backend, seeds user 1101 as F.user and writes a three-byte file as the recording.
 * tearDown restores the saved proxy URL and clears F.user and the activities, because F holds
 * static state that every test shares.
 */
package com.quaratec.peiliao.ui.recorder;

import android.content.Intent;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.TestHosts;
import com.quaratec.peiliao.stub.server.BackendServer;
import com.quaratec.peiliao.ui.activity.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.quaratec.peiliao.TestHosts.await;
import static org.junit.Assert.assertFalse;

/** The upload of a recorded video from MediaPreviewActivity's UPLOAD state. */
@RunWith(RobolectricTestRunner.class)
public class MediaPreviewActivityTest {
	private MediaPreviewActivity preview;
	/**
	 * The proxy URL as it was before any test changed it, so tearDown can put it back for the
	 * tests that follow.
	 */
	private String url;

	@Before
	public void setUp() throws Exception {
		BackendServer.start();
		url = F.PROXY_SERVER_URL;
		F.user = TestHosts.seedUser(1101);
		// Every data source gets an empty MediaInfo, so Robolectric's media player accepts the
		// three-byte file as something it can prepare.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "intro.mp4");
		Files.write(video.toPath(), new byte[]{1, 2, 3});
		preview = Robolectric.buildActivity(MediaPreviewActivity.class, new Intent()
				.putExtra("state", MediaPreviewActivity.UPLOAD).putExtra("output", video.getPath())).setup().get();
	}

	@After
	public void tearDown() {
		F.PROXY_SERVER_URL = url;
		BaseActivity.clearAll();
		F.user = null;
	}

	private void uploadFails() throws InterruptedException {
		preview.findViewById(R.id.more).performClick();
		await("the failure", () -> "视频上传失败".equals(ShadowToast.getTextOfLatestToast()));
		// The latest dialog is taken to be the upload spinner, and it must already be dismissed
		// once the failure toast has appeared.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The upload cannot reach the server: the spinner closes and the user is told. */
	@Test
	public void unreachableUploadIsReported() throws Exception {
		// Port 1 on the loopback address is expected to refuse the connection, so the upload
		// request fails before any answer arrives.
		F.PROXY_SERVER_URL = "http://127.0.0.1:1";
		uploadFails();
	}

	/** The server answers the upload without a path (the login has expired): the spinner closes. */
	@Test
	public void uploadAnsweredWithoutPathClosesTheSpinner() throws Exception {
		F.user.setToken("expired");
		uploadFails();
	}
}
