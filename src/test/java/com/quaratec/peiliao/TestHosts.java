package com.quaratec.peiliao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaratec.peiliao.IM.IMHelper;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.stub.server.BackendServer;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.tencent.TIMManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests that run the app against the backend stand-in: waiting for answers that
 * arrive on the main thread, the seed accounts as the app keeps them, broadcasts received, and the
 * IM login as the app does it.
 */
public final class TestHosts {

	public interface Condition {
		boolean met();
	}

	private TestHosts() {
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void await(String what, Condition condition) throws InterruptedException {
		// Up to 200 rounds of 50 ms. idle runs only tasks already due and does not move the clock.
		for (int i = 0; i < 200 && !condition.met(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The condition is checked once more, so the message reflects the final state.
		assertTrue("timed out waiting for " + what, condition.met());
	}

	/** The row of the list that shows this text in its view id, once the list lays it out. */
	public static View row(final RecyclerView list, final int id, final String text) throws InterruptedException {
		final View[] found = new View[1];
		await("the row " + text, () -> {
			// Moves the clock 20 ms each round so delayed layout passes run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
				// Every laid-out row must hold a TextView under this id.
				TextView view = (TextView) list.getChildAt(i).findViewById(id);
				found[0] = text.equals(view.getText().toString()) ? list.getChildAt(i) : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** A seed account as the app holds it after login (F.user), read from the stand-in. */
	public static UserModel seedUser(long userId) {
		UserModel u = new UserModel();
		u.setUserId(userId);
		u.setToken(str(userId, "token"));
		u.setNick(str(userId, "nick"));
		u.setFace(str(userId, "face"));
		u.setImId(str(userId, "imId"));
		u.setHxNick(str(userId, "hxNick"));
		u.setUsersign(str(userId, "usersign"));
		u.setSex(num(userId, "sex").intValue());
		u.setAuth(num(userId, "auth").intValue());
		u.setRatePrice(num(userId, "ratePrice").longValue());
		u.setAiCoin(num(userId, "aiCoin").longValue());
		u.setPoint(num(userId, "point").longValue());
		u.setFans(num(userId, "fans").longValue());
		u.setFollows(num(userId, "follows").longValue());
		return u;
	}

	private static String str(long userId, String field) {
		// A missing field reads as null.
		Object v = BackendServer.userField(userId, field);
		return v == null ? null : v.toString();
	}

	public static Number num(long userId, String field) {
		// A missing field reads as 0, and any other value must be a Number.
		Object v = BackendServer.userField(userId, field);
		return v == null ? Integer.valueOf(0) : (Number) v;
	}

	/** Collects the app broadcasts with these actions, received on the application context. */
	public static List<Intent> record(String... actions) {
		final List<Intent> got = new ArrayList<>();
		IntentFilter filter = new IntentFilter();
		for (String a : actions) {
			filter.addAction(a);
		}
		// Only broadcasts sent within the app arrive. The list fills as they are delivered on the
		// main looper, so read it after an await.
		AiAiApplication.getInstance().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add(intent);
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
		return got;
	}

	/**
	 * Makes user the logged-in user and logs them into IM the way AutoLoginTask does; the previous
	 * IM user is logged out (one device, two people taking turns).
	 */
	public static void imLogin(BaseActivity activity, UserModel user) throws InterruptedException {
		F.user = user;
		// Cleared first so the await waits for this login rather than an earlier one.
		IMHelper.isLoggedIn = false;
		IMHelper.getInstance().initTencentIM();
		IMHelper.getInstance().login(activity, user.getImId(), user.getUsersign());
		await("IM login of " + user.getImId(), new Condition() {
			@Override
			public boolean met() {
				return IMHelper.isLoggedIn;
			}
		});
	}

	/** Logs IM out (so no receiver keeps polling into the next test). */
	public static void imLogout() {
		TIMManager.getInstance().logout(null);
		// Cleared so the next imLogin waits for its own login.
		IMHelper.isLoggedIn = false;
	}
}
