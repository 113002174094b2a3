package com.quaratec.peiliao.ui.av;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaratec.peiliao.Constant;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.TestHosts;
import com.quaratec.peiliao.model.GiftModel;
import com.quaratec.peiliao.model.SystemMsgModel;
import com.quaratec.peiliao.model.game.GameCardModel;
import com.quaratec.peiliao.model.game.MorraResultModel;
import com.quaratec.peiliao.model.getui.NotificationMsgModel;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.task.AVBeginTask;
import com.quaratec.peiliao.net.task.ConfigTask;
import com.quaratec.peiliao.net.task.MainReplyVideoTask;
import com.quaratec.peiliao.stub.server.BackendServer;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.Calling_Man_Activity;
import com.quaratec.peiliao.ui.activity.EvaluateActivity;
import com.quaratec.peiliao.util.PropertiesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.tencent.TIMMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.quaratec.peiliao.TestHosts.await;
import static com.quaratec.peiliao.TestHosts.num;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A started call between caller 1101 and host 1001 on the call screen: its charging timer on both
 * sides, the settlement when it ends, and the evaluation the caller is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class AvActivityTest {
	/**
	 * The caller is billed for the call and the host is credited; each test seeds both.
	 */
	private static final long CALLER = 1101, HOST = 1001;

	private UserModel caller, host;
	/**
	 * Every screen made is kept so tearDown can end its charging.
	 */
	private final List<AvActivity> screens = new ArrayList<>();
	private ActivityController<AvActivity> last;

	@Before
	public void setUp() throws Exception {
		BackendServer.start();
		// Called right after start so each test begins with no call open on the server.
		BackendServer.endCalls();
		caller = TestHosts.seedUser(CALLER);
		host = TestHosts.seedUser(HOST);
		AvActivity.isStart = false;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	@After
	public void tearDown() {
		for (AvActivity screen : screens) {
			// Charging is ended on every screen before the shared users and activities are
			// cleared.
			screen.subView.endChargin();
		}
		TestHosts.imLogout();
		BaseActivity.clearAll();
		F.user = F.user_consumed = F.user_serve = null;
	}

	/** The caller calls, the host agrees and the caller's side starts the call: it is billed from now. */
	private int startCall() throws Exception {
		// F.user is switched before each request so it goes out as the party who makes it: apply
		// as caller, answer as host, begin as caller.
		F.user = caller;
		final Calling_Man_Activity calling = Robolectric.buildActivity(Calling_Man_Activity.class,
				new Intent().putExtra("user", host)).setup().get();
		await("the room of the apply", () -> PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, 0) != 0);
		int room = PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, 0);
		F.user = host;
		// true is the host agreeing to the call.
		new MainReplyVideoTask(calling).request(CALLER, caller.getHxNick(), HOST, true, room);
		await("the host's answer", calling::isFinishing);
		F.user = caller;
		new AVBeginTask(calling).request(CALLER, HOST, room);
		// The toast is the only sign the start was accepted; billing counts from here.
		await("the start", () -> "视频开始请求成功".equals(ShadowToast.getTextOfLatestToast()));
		return room;
	}

	/** The call screen of user me, with the call's users as the IM listener leaves them. */
	private AvActivity callScreen(UserModel me, int room) {
		F.user = me;
		// The caller is always user_consumed and the host user_serve, whichever side the screen is
		// for.
		F.user_consumed = caller;
		F.user_serve = host;
		// The room is both stored and passed as an extra; the second-screen test checks the stored
		// one stays.
		PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, room);
		last = Robolectric.buildActivity(AvActivity.class,
				new Intent().putExtra("com.quaratec.peiliao.ROOM_ID", room)).setup();
		AvActivity screen = last.get();
		screens.add(screen);
		return screen;
	}

	/**
	 * The host's timer counts the server's 6-second ticks: the count goes up each tick (an unchanged
	 * count twice would end the call). Nothing is credited during the call; when she hangs up, the
	 * server settles the ticks, at least those her screen counted, and credits her their points.
	 */
	@Test
	public void hostCountsTheTicksAndIsCreditedWhenTheCallEnds() throws Exception {
		long points = num(HOST, "point").longValue(), coins = num(CALLER, "aiCoin").longValue();
		final AvActivity screen = callScreen(host, startCall());
		new ConfigTask(screen, 0).request(0);
		final AVSubView hostSide = screen.subView;
		await("the host's first tick", () -> hostSide.pointTimes > 0);
		final int first = hostSide.pointTimes;
		// A failure also ends the wait, so a failed tick fails the assertions below instead of
		// timing out.
		await("the host's next tick", () -> hostSide.pointTimes != first || hostSide.pointFail > 0);
		assertEquals(0, hostSide.pointFail);
		assertEquals(first + 1, hostSide.pointTimes);
		// Nothing is credited while the call runs.
		assertEquals(points, num(HOST, "point").longValue());

		screen.endVideo(false);
		await("the end", screen::isFinishing);
		long cost = coins - num(CALLER, "aiCoin").longValue();
		// Each 6-second tick is a tenth of the rate, multiplied before dividing: 3 ticks at a rate
		// of 25 give 3 * 25 / 10 = 7 coins.
		assertTrue(cost >= hostSide.pointTimes * host.getRatePrice() / 10);
		// Points are the coins spent divided by AiCoinPerPoint, rounded down by integer division.
		assertEquals(cost / F.AiCoinPerPoint, num(HOST, "point").longValue() - points);
	}

	/**
	 * After a gift during the call, the caller's screen counts the open call's ticks off the server's
	 * balance; when he hangs up, the server settles the call and asks him to evaluate the host, with
	 * the coins the call cost.
	 */
	@Test
	public void endedCallAsksTheCallerToEvaluate() throws Exception {
		long coins = caller.getAiCoin();
		final int room = startCall();
		final AvActivity screen = callScreen(caller, room);
		await("the caller's first tick", () -> screen.subView.coinTimes > 0);
		GiftModel rose = new GiftModel();
		rose.setGid(1);
		rose.setAiCoin(10);
		screen.sendGift(rose);
		// The local model's balance changes once the gift has gone through; the server's balance
		// is then read for the check.
		await("the balance after the gift", () -> caller.getAiCoin() != coins);
		long balance = num(CALLER, "aiCoin").longValue();
		assertEquals(coins - rose.getAiCoin(), balance);
		// Remaining coins are the balance less the counted ticks: with 990 coins, 4 ticks at a
		// rate of 30 give 990 - 12 = 978.
		assertEquals(balance - screen.subView.coinTimes * host.getRatePrice() / 10, screen.subView.getResCoin());

		screen.endVideo(false);
		await("the end", screen::isFinishing);
		long cost = balance - num(CALLER, "aiCoin").longValue();
		assertTrue(cost > 0 && cost >= screen.subView.coinTimes * host.getRatePrice() / 10);

		// Recording starts before the IM login so the message delivered on login is caught.
		final List<Intent> got = TestHosts.record(Constant.NEED_EVALUATE);
		TestHosts.imLogin(screen, caller);
		// The latest message must be for this room; earlier ones may belong to other calls.
		await("NEED_EVALUATE of the room", () -> !got.isEmpty()
				&& ((SystemMsgModel) got.get(got.size() - 1).getSerializableExtra("Message")).getRoomNum() == room);
		EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class,
				new Intent().putExtras(got.get(got.size() - 1))).setup().get();
		assertEquals(host.getNick(), ((TextView) evaluate.findViewById(R.id.text_user_nick)).getText().toString());
		assertEquals("本次视频消费" + cost + "金币", ((TextView) evaluate.findViewById(R.id.text_cost)).getText().toString());

		((RatingBar) evaluate.findViewById(R.id.ratingBar)).setRating(5);
		evaluate.findViewById(R.id.more).performClick();
		await("the evaluation", () -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A second call screen opened during a call closes at once and leaves the running call as it is. */
	@Test
	public void secondCallScreenLeavesTheCallAlone() throws Exception {
		int room = startCall();
		callScreen(caller, room);
		// Only created: the second screen must finish during onCreate without touching the running
		// call.
		ActivityController<AvActivity> second = Robolectric.buildActivity(AvActivity.class,
				new Intent().putExtra("com.quaratec.peiliao.ROOM_ID", room)).create();
		assertTrue(second.get().isFinishing());
		second.destroy();
		assertTrue(AvActivity.isStart);
		assertEquals(room, PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, 0));
	}

	/** Join error 101: the user's tap on the dialog ends the call, and the screen is then destroyed. */
	@Test
	public void joinErrorEndsTheCallOnce() throws Exception {
		AvActivity screen = callScreen(caller, startCall());
		// The error shows a dialog; the call ends on the user's tap, not at once.
		screen.onError(101);
		shadowOf(Looper.getMainLooper()).idle();
		// Every shown dialog with a positive button is tapped, whichever one the error showed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			View ok = dialog.findViewById(R.id.alert_btn_pos);
			if (ok != null) {
				ok.performClick();
			}
		}
		// The screen is destroyed after the tap, as the system would; isStart must then be
		// cleared.
		last.destroy();
		assertFalse(AvActivity.isStart);
	}

	/** A new game or card while its dialog shows keeps that one dialog; no card once the screen closes. */
	@Test
	public void gameDialogsDoNotStack() throws Exception {
		AvActivity screen = callScreen(caller, startCall());
		AVGame game = screen.interactionView.game;
		game.showMorraDialog(1);
		Dialog morra = game.dialog;
		// A second game while the first dialog shows must keep that dialog, not open another.
		game.showMorraDialog(2);
		assertSame(morra, game.dialog);

		game.model = new MorraResultModel();
		game.model.setCard(new GameCardModel());
		game.showCardDialog();
		Dialog card = game.cardDialog;
		game.showCardDialog();
		assertSame(card, game.cardDialog);
		// Once dismissed and the screen finishing, a new card must not open a dialog.
		game.dismissCardDialog();
		screen.finish();
		game.showCardDialog();
		assertNull(game.cardDialog);
	}

	/** Notices queued behind the one showing are each shown in turn when its time is up. */
	@Test
	public void marqueeShowsEveryQueuedNotice() throws Exception {
		AVSubInteractionView view = callScreen(caller, startCall()).interactionView;
		for (String text : new String[]{"A", "B", "C"}) {
			NotificationMsgModel notice = new NotificationMsgModel();
			notice.setMsg(text);
			// Each notice shows for 1000 ms; idling 1100 ms passes A's time only, so B shows and C
			// still waits.
			notice.setDisplayTime(1000);
			F.msgs_AV.add(notice);
			if (text.equals("A")) {
				// Only the first notice starts the marquee; B and C wait in the queue.
				view.showMarquee();
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("B", view.text_marquee.getText().toString());
	}

	/** A scroll that stops with the newest message in view keeps the chat following new messages. */
	@Test
	public void chatFollowsNewMessagesAtTheBottom() throws Exception {
		AVSubInteractionView view = callScreen(caller, startCall()).interactionView;
		view.addMessage(new TIMMessage(), false);
		shadowOf(Looper.getMainLooper()).idle();
		// A 10-pixel scroll with one message leaves the newest in view, so following must stay on.
		view.recyclerview_chat.smoothScrollBy(0, 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, view.layoutManager.findFirstVisibleItemPosition());
		assertTrue(view.isSelectBottom);
	}
}
