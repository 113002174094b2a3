package com.quaratec.peiliao.net.task;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quaratec.peiliao.Constant;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.TestHosts;
import com.quaratec.peiliao.enums.MorraEnum;
import com.quaratec.peiliao.model.GiftModel;
import com.quaratec.peiliao.model.SystemMsgModel;
import com.quaratec.peiliao.model.game.MorraResultModel;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.stub.server.BackendServer;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.Calling_Man_Activity;
import com.quaratec.peiliao.ui.activity.Calling_Woman_Activity;
import com.quaratec.peiliao.ui.av.AvActivity;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.PropertiesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.quaratec.peiliao.TestHosts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video call between caller 1101 and host 1001 through the tasks the call screens run, with
 * the signals each side's MCTIMMessageListener gets over the IM relay. One device plays both
 * sides: F.user and the IM login switch between them.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTasksTest {
	private static final long CALLER = 1101, HOST = 1001;

	private UserModel caller, host;

	@Before
	public void setUp() throws Exception {
		BackendServer.start();
		caller = TestHosts.seedUser(CALLER);
		host = TestHosts.seedUser(HOST);
		// A static flag that outlives each test; cleared so no call screen counts as started.
		AvActivity.isStart = false;
		// the ring tones: the shadow player plays any source
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	@After
	public void tearDown() {
		TestHosts.imLogout();
		BaseActivity.clearAll();
		// All three user globals are cleared, since each test switches them between caller and
		// host.
		F.user = F.user_consumed = F.user_serve = null;
	}

	/**
	 * 0 means no room yet.
	 */
	private static int roomId() {
		return PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, 0);
	}

	/**
	 * Signals for other rooms may arrive too. This waits for one whose RoomNum matches and returns
	 * the first such.
	 */
	private static Intent withRoom(final List<Intent> got, final int room) throws InterruptedException {
		await("a signal for room " + room, () -> {
			for (Intent i : got) {
				if (i.getIntExtra("RoomNum", 0) == room) {
					return true;
				}
			}
			return false;
		});
		for (Intent i : got) {
			if (i.getIntExtra("RoomNum", 0) == room) {
				return i;
			}
		}
		return null;
	}

	/** The call screen of user me in a call of consumed with serve, as the listener leaves it. */
	private static AvActivity callScreen(UserModel me, UserModel consumed, UserModel serve, int room) {
		F.user = me;
		F.user_consumed = consumed;
		F.user_serve = serve;
		// The room id goes both into the preferences and into the intent extra.
		PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, room);
		Intent start = new Intent().putExtra("com.quaratec.peiliao.ROOM_ID", room);
		return Robolectric.buildActivity(AvActivity.class, start).setup().get();
	}

	/**
	 * The caller applies (the host gets VIDEO, the incoming-call screen opens), the host accepts
	 * (the caller gets REPLY and starts the call), then the caller hangs up (the host gets
	 * VIDEO_END).
	 */
	@Test
	public void applyReplyEnd() throws Exception {
		F.user = caller;
		Calling_Man_Activity calling = Robolectric.buildActivity(Calling_Man_Activity.class,
				new Intent().putExtra("user", host)).setup().get();
		// The apply runs during setup; its room is known once ROOM_ID is non-zero.
		await("the room of the apply", () -> roomId() != 0);
		final int room = roomId();

		// Recorded before logging in as the host, so signals delivered at login are caught.
		List<Intent> hostSignals = TestHosts.record(Constant.SENDER_VIDEO_INVITE, Constant.QUIT_VIDEO);
		TestHosts.imLogin(calling, host);
		Intent invite = withRoom(hostSignals, room);
		assertEquals(Constant.SENDER_VIDEO_INVITE, invite.getAction());
		assertEquals(CALLER, ((UserModel) invite.getSerializableExtra("User")).getUserId());
		Intent ringing = shadowOf(calling.getApplication()).getNextStartedActivity();
		// Other started activities may be queued ahead; skip to the one for this room.
		while (ringing != null && ringing.getIntExtra("roomId", 0) != room) {
			ringing = shadowOf(calling.getApplication()).getNextStartedActivity();
		}
		assertEquals(Calling_Woman_Activity.class.getName(), ringing.getComponent().getClassName());

		Calling_Woman_Activity answer = Robolectric.buildActivity(Calling_Woman_Activity.class, ringing).setup().get();
		answer.findViewById(R.id.btn_accept).performClick();
		await("the host's reply", answer::isFinishing);
		assertEquals(AvActivity.class.getName(), shadowOf(answer).getNextStartedActivity().getComponent().getClassName());

		List<Intent> callerSignals = TestHosts.record(Constant.RECEIVER_AGREE_VIDEO);
		// Cleared so the assertion below shows that handling REPLY set it again.
		F.Agora_VendorKey = null;
		TestHosts.imLogin(calling, caller);
		assertEquals(HOST, ((UserModel) withRoom(callerSignals, room).getSerializableExtra("User")).getUserId());
		assertNotNull(F.Agora_VendorKey);
		await("the call started", () -> shadowOf(calling).peekNextStartedActivity() != null);
		Intent enter = shadowOf(calling).getNextStartedActivity();
		assertEquals(room, enter.getIntExtra("com.quaratec.peiliao.ROOM_ID", 0));

		// Built directly as the caller's screen: consumed is the caller, serve the host.
		AvActivity av = callScreen(caller, caller, host, room);
		av.endVideo(false);
		await("the caller's end", av::isFinishing);

		// Drops the apply's signals, so the next one for this room is the end.
		hostSignals.clear();
		TestHosts.imLogin(av, host);
		assertEquals(Constant.QUIT_VIDEO, withRoom(hostSignals, room).getAction());
		// The server no longer counts the host as in a call.
		assertEquals(0, TestHosts.num(HOST, "inCall").intValue());
	}

	/** The server refuses a gift the caller's coins do not cover; nothing is deducted. */
	@Test
	public void giftWithTooFewCoinsRefused() throws Exception {
		UserModel poor = TestHosts.seedUser(1102);
		long coins = poor.getAiCoin();
		GiftModel rose = new GiftModel();
		rose.setGid(1);
		rose.setAiCoin(10);
		rose.setName("玫瑰");
		rose.setMsgName("朵");
		// Precondition: the seeded balance is below the gift's price.
		assertTrue(coins < rose.getAiCoin());
		AvActivity av = callScreen(poor, poor, host, 900001);

		new AVGiftSendTask(av).request(host, rose, 1, poor.getUserId(), HOST);
		await("the refusal", () -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(coins, TestHosts.num(1102, "aiCoin").longValue());
		// Both the server and the local user keep the old balance.
		assertEquals(coins, F.user.getAiCoin());
	}

	/**
	 * The caller starts a game (the host gets CREATE_MORRA), the host guesses first and waits, the
	 * caller's guess decides it, and the host gets MORRA_RESULT with the same card.
	 */
	@Test
	public void morraWithBothGuesses() throws Exception {
		final AvActivity av = callScreen(caller, caller, host, 900002);
		new MorraCreateTask(av).request(CALLER, HOST);
		await("the game dialog", () -> "你要出什么拳?".equals(gameTitle()));

		List<Intent> hostSignals = TestHosts.record(Constant.CREATE_MORRA, Constant.MORRA_RESULT);
		TestHosts.imLogin(av, host);
		await("CREATE_MORRA", () -> !hostSignals.isEmpty());
		// The latest CREATE_MORRA carries the game id both guesses use.
		long mid = hostSignals.get(hostSignals.size() - 1).getLongExtra("mid", 0);
		assertTrue(mid > 0);
		TestHosts.imLogout();

		// The same screen sends both guesses; F.user decides whose guess it is.
		F.user = host;
		new MorraTask(av).request(mid, MorraEnum.STONE.getId());
		await("the host waiting", () -> "等待对方出拳".equals(gameTitle()));

		F.user = caller;
		new MorraTask(av).request(mid, MorraEnum.PAPER.getId());
		await("the caller's win", () -> "你赢了!好戏即将上演!".equals(gameTitle()));

		hostSignals.clear();
		TestHosts.imLogin(av, host);
		await("MORRA_RESULT", () -> !hostSignals.isEmpty());
		SystemMsgModel msg = (SystemMsgModel) hostSignals.get(0).getSerializableExtra("Message");
		MorraResultModel hostSees = JsonUtil.Json2T(msg.getResultStr(), MorraResultModel.class);
		assertEquals(HOST, hostSees.getFromUserId());
		// The host played stone against paper, so -1 is the result the host sees for the lost
		// game.
		assertEquals(-1, hostSees.getResult());
		assertNotNull(hostSees.getCard());
	}

	/** The title of the game dialog on screen (the progress dialog may be shown over it). */
	private static String gameTitle() {
		// Walks from the newest dialog back. Dialogs that are hidden or have no text_title are
		// skipped, so a progress dialog over the game dialog does not hide its title.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			TextView title = (TextView) shown.get(i).findViewById(R.id.text_title);
			if (shown.get(i).isShowing() && title != null) {
				return title.getText().toString();
			}
		}
		return null;
	}
}
