/*
 * Robolectric tests that drive account screens and the net tasks behind them against the local
 * BackendServer, which is started before each test. Covered are the profile follow button, point
 * exchange, recharge, login result handling, photo auth and file uploads. login stores a seeded
 * user in F.user and in UserDao, flagged as me. Server-side counters come from TestHosts.num, read
 * before and after an action and compared. TestHosts.await polls until a condition holds, and
 * tearDown undoes the global state: RxJava hooks, open BaseActivity screens and F.user.
 */
package com.quaratec.peiliao.net.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratec.peiliao.Constant;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.TestHosts;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.model.PointItemModel;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.stub.server.BackendServer;
import com.quaratec.peiliao.ui.activity.AccusationActivity;
import com.quaratec.peiliao.ui.activity.AuthPhotoActivity;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.LoginActivity;
import com.quaratec.peiliao.ui.activity.Point2CoinActivity;
import com.quaratec.peiliao.ui.activity.RechargeActivity;
import com.quaratec.peiliao.ui.activity.UserInfo_M_to_W_Activity;
import com.quaratec.peiliao.widget.dialog.CustomProgressDlg;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.internal.operators.OnSubscribeMap;
import rx.plugins.RxJavaHooks;

import static com.quaratec.peiliao.TestHosts.await;
import static com.quaratec.peiliao.TestHosts.num;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Follow, point exchange and recharge through the screens that run their tasks, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTasksTest {

	@Before
	public void setUp() throws Exception {
		BackendServer.start();
	}

	@After
	public void tearDown() {
		// Removes the observable-creation hook that the upload test installs, so it cannot affect
		// later tests.
		RxJavaHooks.reset();
		BaseActivity.clearAll();
		F.user = null;
	}

	/** The logged-in user, also stored as "me" the way the login screens leave it. */
	private static UserModel login(long userId) {
		UserModel me = TestHosts.seedUser(userId);
		me.setIsMe(true);
		F.user = me;
		// Screens that read the stored user find this one because isMe is set before saving.
		UserDao.getInstance(F.APPLICATION).saveOrUpdateUser(me);
		return me;
	}

	/** Following a host on her profile adds to her fans and my follows; unfollowing takes it back. */
	@Test
	public void followThenUnfollow() throws Exception {
		final long hostId = 1002;
		UserModel me = login(1101);
		// The host's fans count before following; the follow must raise it by exactly one and the
		// unfollow bring it back.
		long fans = num(hostId, "fans").longValue();
		long follows = me.getFollows();
		final UserInfo_M_to_W_Activity profile = Robolectric.buildActivity(UserInfo_M_to_W_Activity.class,
				new Intent().putExtra("tUserId", hostId)).setup().get();
		final TextView atten = (TextView) profile.findViewById(R.id.text_atten);
		// The profile has loaded when the follow label shows its not-yet-followed text.
		await("the profile", () -> "关注".equals(atten.getText().toString()));

		profile.findViewById(R.id.layout_atten).performClick();
		await("the follow", () -> "已关注".equals(atten.getText().toString()));
		assertEquals(fans + 1, num(hostId, "fans").longValue());
		assertEquals(follows + 1, num(1101, "follows").longValue());
		// The follow count is updated in the in-memory user as well as on the server.
		assertEquals(follows + 1, F.user.getFollows());

		// A second click on the same layout unfollows.
		profile.findViewById(R.id.layout_atten).performClick();
		await("the unfollow", () -> "关注".equals(atten.getText().toString()));
		assertEquals(fans, num(hostId, "fans").longValue());
		assertEquals(follows, num(1101, "follows").longValue());
	}

	/**
	 * The stored balance lets the screen send the exchange, but the server's points are too few:
	 * it refuses and neither points nor coins change.
	 */
	@Test
	public void pointExchangeWithTooFewPointsRefused() throws Exception {
		UserModel me = login(1101);
		long points = num(1101, "point").longValue();
		long coins = num(1101, "aiCoin").longValue();
		PointItemModel coinGoods = new PointItemModel();
		coinGoods.setItemId(1);
		coinGoods.setName("100爱币");
		coinGoods.setPoint(60);
		coinGoods.setType(1);
		// Precondition: the server holds fewer points than the 60 this item costs.
		assertTrue(points < coinGoods.getPoint());
		// The local balance is set to exactly the price, so the screen's own check passes and the
		// request reaches the server.
		me.setPoint(coinGoods.getPoint());
		UserDao.getInstance(F.APPLICATION).saveOrUpdateUser(me);
		Point2CoinActivity screen = Robolectric.buildActivity(Point2CoinActivity.class,
				new Intent().putExtra("product", coinGoods)).setup().get();

		screen.findViewById(R.id.btn_buy).performClick();
		await("the refusal", () -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));

		// After the refusal, neither server balance has changed.
		assertEquals(points, num(1101, "point").longValue());
		assertEquals(coins, num(1101, "aiCoin").longValue());
	}

	/**
	 * A WeChat recharge creates an order and hands it to the payment service, which answers
	 * unpaid: no coins are added, and the order stays open for the billing service to pay.
	 */
	@Test
	public void rechargeOrderCreatedUnpaid() throws Exception {
		final long userId = 1004;
		login(userId);
		long coins = num(userId, "aiCoin").longValue();
		final RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		final ListView items = (ListView) screen.findViewById(R.id.list_recharge);
		// More than one item means the recharge list has loaded.
		await("the recharge items", () -> items.getAdapter().getCount() > 1);
		// Opens the payment-way dialog and picks the WeChat option from the dialog shown last.
		screen.findViewById(R.id.layout_payway).performClick();
		Dialog ways = ShadowDialog.getLatestDialog();
		ways.findViewById(R.id.layout_wechat).performClick();
		// the screen's buttons take one click per frame
		shadowOf(Looper.getMainLooper()).idle();

		// The earlier request is kept by reference, so a newly created PayReq can be told apart by
		// identity.
		final PayReq before = WXAPIFactory.getLastPayReq();
		screen.findViewById(R.id.btn_recharge).performClick();
		await("the payment request", () -> WXAPIFactory.getLastPayReq() != before);

		String prepayId = WXAPIFactory.getLastPayReq().prepayId;
		// prepayId is expected to be "prepay-" followed by a number.
		assertTrue(prepayId, prepayId.startsWith("prepay-"));
		assertEquals(coins, num(userId, "aiCoin").longValue());
		// The numeric part after the prefix is passed as the order id to markOrderPaid, which must
		// report success.
		assertTrue(BackendServer.markOrderPaid(Long.parseLong(prepayId.substring("prepay-".length()))));
	}

	/** A login answer whose result is no user is a failed login: no crash, no user saved, no main screen. */
	@Test
	public void loginResultThatIsNoUserFails() throws Exception {
		// An ok answer whose result is a plain string rather than user data.
		ViewResult noUser = new ViewResult();
		noUser.setOk(true);
		noUser.setResult("not a user");
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// doSuccess is called directly, so only the task's handling of the answer is tested, with
		// no request sent.
		new LoginMobileTask(screen).doSuccess(noUser);
		await("the mobile login refused", () -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		// Reset so the next wait cannot be satisfied by the toast from the mobile login.
		ShadowToast.reset();
		new LoginThirdTask(screen).doSuccess(noUser);
		await("the third-party login refused", () -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		// Starts collecting LOGIN_FAIL broadcasts before the auto login runs, so none are missed.
		List<Intent> fails = TestHosts.record(Constant.LOGIN_FAIL);
		new AutoLoginTask(screen).doSuccess(noUser);
		await("the auto login failed", () -> !fails.isEmpty());
		assertNull(F.user);
		// No screen was started, so the app did not move on to its main screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/** An auth submission the server refuses (no face yet) leaves no progress dialog spinning. */
	@Test
	public void refusedAuthDismissesProgress() throws Exception {
		login(1102);
		AuthPhotoActivity screen = Robolectric.buildActivity(AuthPhotoActivity.class).setup().get();
		new UserAuthTask(screen).request("http://127.0.0.1:18765/files/auth.jpg", false);
		// The request shows a CustomProgressDlg at once, before the server answers.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof CustomProgressDlg);
		// Another dialog becoming the latest marks the refusal; the progress dialog must by then
		// be dismissed.
		await("the refusal", () -> ShadowDialog.getLatestDialog() != progress);
		assertFalse(progress.isShowing());
	}

	/** Photo and video uploads read and encrypt the file off the main thread, then upload it. */
	@Test
	public void uploadsEncryptOffTheMainThread() throws Exception {
		login(1101);
		final List<Thread> mapped = new CopyOnWriteArrayList<>();
		// Wraps every map operator created from here on, so each item it emits records the thread
		// it was emitted on. Other OnSubscribe kinds pass through unchanged.
		RxJavaHooks.setOnObservableCreate(new Func1<Observable.OnSubscribe, Observable.OnSubscribe>() {
			@Override
			public Observable.OnSubscribe call(final Observable.OnSubscribe f) {
				return !(f instanceof OnSubscribeMap) ? f : new Observable.OnSubscribe<Object>() {
					@Override
					public void call(final Subscriber<? super Object> child) {
						// Subscriber(child) shares the child's subscription list, so unsubscribing
						// and backpressure still flow through the wrapper.
						f.call(new Subscriber<Object>(child) {
							@Override
							public void onNext(Object o) {
								mapped.add(Thread.currentThread());
								child.onNext(o);
							}

							@Override
							public void onError(Throwable e) {
								child.onError(e);
							}

							@Override
							public void onCompleted() {
								child.onCompleted();
							}
						});
					}
				};
			}
		});
		File file = File.createTempFile("upload", ".jpg");
		Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
		new FileImageUploadTask(Robolectric.buildActivity(AccusationActivity.class).setup().get()).request(file.getPath());
		new FileVideoUploadTask(Robolectric.buildActivity(AccusationActivity.class).setup().get()).request(file.getPath(), 3);
		// Done when no progress dialog is still showing and exactly two mapped items were seen,
		// one for each upload.
		await("both uploads", () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof CustomProgressDlg && d.isShowing()) {
					return false;
				}
			}
			return mapped.size() == 2;
		});
		for (Thread t : mapped) {
			// None of the mapped items may have been emitted on the main thread.
			assertNotSame(Looper.getMainLooper().getThread(), t);
		}
	}
}
