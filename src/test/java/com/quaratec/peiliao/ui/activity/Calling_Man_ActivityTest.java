/*
 * Drives the caller's dialling screen against the backend started in the test. It waits until a
 * nonzero room id is stored, sends the refusal broadcast, and checks that the failure panel
 * appears once the main looper has run. The teardown resets the backend's calls, the activity
 * stack and the signed-in user so the next test starts without this one's state.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.Intent;
import android.view.View;

import com.quaratec.peiliao.Constant;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.TestHosts;
import com.quaratec.peiliao.stub.server.BackendServer;
import com.quaratec.peiliao.util.PropertiesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;

/** The caller's dialling screen acts on the host's refusal that MCTIMMessageListener broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class Calling_Man_ActivityTest {

	@After
	public void tearDown() {
		BackendServer.endCalls();
		BaseActivity.clearAll();
		F.user = null;
	}

	@Test
	public void refusalShowsTheFailurePanelAtOnce() throws Exception {
		BackendServer.start();
		// the host plays the ring tone as any device would
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// The signed-in caller is set before the screen is built, so it dials as user 1101 to host
		// 1001.
		F.user = TestHosts.seedUser(1101);
		final Calling_Man_Activity calling = Robolectric.buildActivity(Calling_Man_Activity.class,
				new Intent().putExtra("user", TestHosts.seedUser(1001)).putExtra("position", 0)).setup().get();
		// A nonzero stored room id shows the call request has returned; until then the failure
		// panel must still be hidden.
		TestHosts.await("the room of the call", () -> PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, 0) != 0);
		assertEquals(View.GONE, calling.layout_fail_btn.getVisibility());

		calling.sendBroadcast(new Intent(Constant.RECEIVER_REFUSE_VIDEO).putExtra("RoomNum", 1));
		// The broadcast is only delivered when the main looper runs, so idling it here lets the
		// refusal act before the check.
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, calling.layout_fail_btn.getVisibility());
	}
}
