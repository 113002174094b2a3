/*
 * Tests BaseActivity's static registry of live screens and its refreshWealth call. Two empty
 * subclasses give getActivity distinct classes to look up. Destroying one screen removes it, and
 * clearAll finishes the screens still registered. The wealth test gives F.user the server's token
 * for user 1101 and a sentinel coin value. It then listens for WEALTH_REFRESH and checks the
 * balance the broadcast follows. tearDown clears the registry and F.user so no screen or user
 * carries over to the next test.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.quaratec.peiliao.Constant;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.stub.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/**
	 * Empty subclasses, so each screen registers under its own class.
	 */
	public static class ScreenA extends BaseActivity {
	}

	public static class ScreenB extends BaseActivity {
	}

	@After
	public void tearDown() {
		BaseActivity.clearAll();
		F.user = null;
	}

	/** Live screens are found by class until they are destroyed; clearAll finishes the rest. */
	@Test
	public void getActivityAndClearAllFollowLiveScreens() {
		// create alone is enough for the screen to be registered.
		ScreenA a = Robolectric.buildActivity(ScreenA.class).create().get();
		ActivityController<ScreenB> b = Robolectric.buildActivity(ScreenB.class).create();

		assertSame(a, BaseActivity.getActivity(ScreenA.class));
		assertSame(b.get(), BaseActivity.getActivity(ScreenB.class));

		// Destroying a screen removes it from the registry without touching the others.
		b.destroy();
		assertNull(BaseActivity.getActivity(ScreenB.class));
		assertFalse(a.isFinishing());

		BaseActivity.clearAll();
		assertTrue(a.isFinishing());
		assertNull(BaseActivity.getActivity(ScreenA.class));
	}

	/** The balance read from the server lands in F.user, then WEALTH_REFRESH is broadcast. */
	@Test
	public void refreshWealthUpdatesUserAndBroadcasts() throws Exception {
		BackendServer.start();
		UserModel me = new UserModel();
		me.setUserId(1101);
		me.setToken((String) BackendServer.userField(1101, "token"));
		// A sentinel value that the refresh must overwrite with the server's balance.
		me.setAiCoin(-1);
		F.user = me;
		ScreenA a = Robolectric.buildActivity(ScreenA.class).create().get();
		final List<Intent> received = new ArrayList<>();
		a.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, new IntentFilter(Constant.WEALTH_REFRESH), Context.RECEIVER_NOT_EXPORTED);

		BaseActivity.refreshWealth(a);
		// Up to 200 rounds of 50 ms, about 10 seconds, idling the main looper each round so the
		// broadcast can be delivered.
		for (int i = 0; i < 200 && received.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// Exactly one broadcast per refresh.
		assertEquals(1, received.size());
		assertEquals(((Number) BackendServer.userField(1101, "aiCoin")).longValue(), F.user.getAiCoin());
	}
}
