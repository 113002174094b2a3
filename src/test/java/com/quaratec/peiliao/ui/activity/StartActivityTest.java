package com.quaratec.peiliao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.TestHosts;
import com.quaratec.peiliao.enums.TargetEnum;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.model.main.BannerModel;
import com.quaratec.peiliao.model.main.HotGirlFriendModel;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher screen counts down, then opens the main screen that fits the stored user. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Before
	public void setUp() throws Exception {
		BackendServer.start();
	}

	/** Launches StartActivity and waits past its countdown for the next screen. */
	private static Intent next() throws Exception {
		// The screen is built once and polled until its countdown ends.
		final Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the intent, so the OR stops reading once next[0] holds
		// one.
		TestHosts.await("the screen after the countdown", () -> next[0] != null || (next[0] = shadowOf(start).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * The auth value picks the main screen: 0 leads to MainActivity, 20 to MainGirlActivity in the
	 * tests below.
	 */
	private static void storeUser(long userId, int auth) {
		UserModel user = new UserModel();
		user.setUserId(userId);
		user.setToken("token-" + userId);
		user.setAuth(auth);
		user.setIsMe(true);
		UserDao.getInstance(RuntimeEnvironment.getApplication()).saveOrUpdateUser(user);
	}

	/** No stored user: the signed-out main screen lists the hosts the server serves, under a banner row. */
	@Test
	public void withoutUserGoesToSignedOutHotList() throws Exception {
		Intent next = next();
		assertEquals(MainUnLoginActivity.class.getName(), next.getComponent().getClassName());

		final MainUnLoginActivity main = Robolectric.buildActivity(MainUnLoginActivity.class, next).setup().get();
		// More than one row is needed because one of them is the blank banner row.
		TestHosts.await("the hot list and its banners", () -> main.models.size() > 1 && !main.banners.isEmpty());
		List<String> nicks = new ArrayList<>();
		for (HotGirlFriendModel model : main.models)
			nicks.add(model.getNick());
		assertTrue(nicks.toString(), nicks.contains("小雨") && nicks.contains("晓晓"));
		// the blank banner row goes in front, once, as in the adapter
		assertEquals(0, main.models.get(0).getUserId());
		assertEquals(1, Collections.frequency(nicks, null));
		// The adapter must count the same list, blank row included.
		assertEquals(main.models.size(), main.recyclerViewAdapter.getItemCount());
		// banners that come after the list put one more blank row in front of both lists alike
		main.setBanners(Collections.singletonList(new BannerModel()));
		assertEquals(main.models.size(), main.recyclerViewAdapter.getItemCount());
	}

	/** The banner of target AUTH opens the authentication screen. */
	@Test
	public void authBannerOpensAuthPhoto() throws Exception {
		final MainUnLoginActivity main = Robolectric.buildActivity(MainUnLoginActivity.class, next()).setup().get();
		final View[] auth = new View[1];
		TestHosts.await("the banner of target AUTH", () -> {
			// banners that come after the hosts go in above the first host: back to the top, as a user scrolls
			main.recyclerview_hot_list.scrollToPosition(0);
			// 20 ms of main-looper time lets the scroll lay out the banner row before it is
			// searched.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			ViewPager pager = (ViewPager) find(main.getWindow().getDecorView(), v -> v instanceof ViewPager);
			if (pager != null && pager.getAdapter().getCount() > 0) {
				// One page per poll, wrapping: with 3 pages the current item goes 0, 1, 2, 0;
				// false skips the animation.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount(), false);
				auth[0] = find(pager, v -> v.getTag(R.id.image_tag) instanceof BannerModel
						&& ((BannerModel) v.getTag(R.id.image_tag)).getTargetType() == TargetEnum.AUTH.getType());
			}
			return auth[0] != null;
		});
		auth[0].performClick();
		assertEquals(AuthPhotoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** The first view under root, itself included, that matches. */
	private static View find(View root, Predicate<View> matches) {
		if (matches.test(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), matches);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void storedUserGoesToMainActivity() throws Exception {
		storeUser(1101, 0);
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
	}

	/** A stored host reaches her main screen, which shows her answer rate as a percentage. */
	@Test
	public void storedHostGoesToMainGirlActivity() throws Exception {
		// The shown rate comes from the server's record of host 1001.
		storeUser(1001, 20);
		Intent next = next();
		assertEquals(MainGirlActivity.class.getName(), next.getComponent().getClassName());
		final MainGirlActivity main = Robolectric.buildActivity(MainGirlActivity.class, next).setup().get();
		final TextView rate = (TextView) main.findViewById(R.id.text_user_rate);
		TestHosts.await("her answer rate", () -> "接听率90.0%".equals(rate.getText().toString()));
	}

	/** Back during the countdown: the start screen is gone and opens nothing when the countdown would end. */
	@Test
	public void backDuringCountdownOpensNothing() throws Exception {
		ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
		start.get().onBackPressed();
		// Back, then the whole teardown, so the test covers a countdown that ends after the screen
		// is destroyed.
		start.pause().stop().destroy();
		// 30 steps of 100 ms give 3 s of real time, idling the main looper each step so anything
		// the countdown posted gets run.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(shadowOf(start.get()).getNextStartedActivity());
	}

	/** A second host main screen closes itself; the first keeps its heartbeat and still turns later copies away. */
	@Test
	public void secondHostMainScreenLeavesFirstRunning() throws Exception {
		storeUser(1001, 20);
		F.user = UserDao.getInstance(RuntimeEnvironment.getApplication()).getUser();
		// isStart is static and survives earlier tests, so it is reset before the first screen.
		MainGirlActivity.isStart = false;
		ActivityController<MainGirlActivity> first = Robolectric.buildActivity(MainGirlActivity.class).setup();
		AiAiApplication.getInstance().beginHeart();
		// Only created: the duplicate must finish during onCreate.
		ActivityController<MainGirlActivity> second = Robolectric.buildActivity(MainGirlActivity.class).create();
		assertTrue(second.get().isFinishing());
		second.destroy();
		assertTrue(AiAiApplication.getInstance().isHeartBeating());
		// A third copy is still turned away, so destroying the second did not clear the first's
		// claim.
		assertTrue(Robolectric.buildActivity(MainGirlActivity.class).create().get().isFinishing());
		first.pause().stop().destroy();
	}
}
