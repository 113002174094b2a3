/*
 * Exercises the message lists against the backend started before each test, using users seeded by
 * TestHosts. Most tests first send a greeting as a host through MainRecommendGreetTask and wait
 * for the success toast. They then switch to user 1101, sign in to IM, open MessageActivity and
 * find rows by nick. The last test feeds MessageGirlActivity's conversation maps directly. The
 * teardown logs out of IM, clears the activities and resets F.user.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.TestHosts;
import com.quaratec.peiliao.advert.activity.MessageAppActivity;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.task.MainRecommendGreetTask;
import com.quaratec.peiliao.stub.server.BackendServer;
import com.quaratec.peiliao.util.PropertiesUtil;
import com.quaratec.peiliao.util.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;

import static com.quaratec.peiliao.TestHosts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's message list, with the conversations the server and the hosts start. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
	/**
	 * The user every greeting here is sent to and whose message list is opened.
	 */
	private static final long USER = 1101;

	@Before
	public void setUp() throws Exception {
		BackendServer.start();
	}

	@After
	public void tearDown() {
		TestHosts.imLogout();
		BaseActivity.clearAll();
		F.user = null;
	}

	/** The message list the user opens once signed in to IM. */
	private static MessageActivity messages() throws InterruptedException {
		UserModel me = TestHosts.seedUser(USER);
		F.user = me;
		// The first screen serves only as the context for the IM sign-in; the screen returned is a
		// second one built after the sign-in.
		TestHosts.imLogin(Robolectric.buildActivity(MessageActivity.class).setup().get(), me);
		return Robolectric.buildActivity(MessageActivity.class).setup().get();
	}

	/** The row of the list whose nick is nick, once the list shows it. */
	private static View row(MessageActivity screen, String nick) throws InterruptedException {
		// Rows are matched on the text of their text_nick view.
		return TestHosts.row((RecyclerView) screen.findViewById(R.id.recyclerview_list), R.id.text_nick, nick);
	}

	/** A host's greeting reaches the user as a text message from her. */
	@Test
	public void hostGreetingShowsAsHerMessage() throws Exception {
		UserModel host = TestHosts.seedUser(1001);
		F.user = host;
		MessageActivity hostScreen = Robolectric.buildActivity(MessageActivity.class).setup().get();
		// F.user is the host at this point, so the greeting goes from her to USER.
		new MainRecommendGreetTask(hostScreen).request(USER);
		await("the greeting sent", () -> "已成功向对方传递情意~".equals(ShadowToast.getTextOfLatestToast()));

		// messages() switches F.user to USER, so her nick is looked up on his list.
		View row = row(messages(), host.getNick());
		assertEquals("你好，我是" + host.getNick() + "，很高兴认识你",
				((TextView) row.findViewById(R.id.text_message)).getText().toString());
	}

	/** With message adverts, the recommendation account's row opens the message apps, which list them. */
	@Test
	public void recommendationRowOpensMessageApps() throws Exception {
		Robolectric.buildActivity(StartActivity.class).setup();
		// The list is only opened once AD_ALL is non-blank, so the adverts the start screen
		// fetched are stored before the recommendation row is expected.
		await("the adverts", () -> StringUtil.isNotBlank(PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.AD_ALL, "")));
		MessageActivity screen = messages();

		row(screen, "精品推荐").performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MessageAppActivity.class.getName(), next.getComponent().getClassName());
		MessageAppActivity apps = Robolectric.buildActivity(MessageAppActivity.class, next).setup().get();
		RecyclerView list = (RecyclerView) apps.findViewById(R.id.recyclerview_list);
		assertTrue(list.getAdapter().getItemCount() > 0);
		assertEquals(View.GONE, apps.findViewById(R.id.text_list_none).getVisibility());
	}

	/** Delete on the second row asks about that row's host, not the first row's. */
	@Test
	public void deleteAsksAboutTheRowTapped() throws Exception {
		for (long hostId : new long[]{1001, 1002}) {
			F.user = TestHosts.seedUser(hostId);
			new MainRecommendGreetTask(Robolectric.buildActivity(MessageActivity.class).setup().get()).request(USER);
			await("the greeting sent", () -> "已成功向对方传递情意~".equals(ShadowToast.getTextOfLatestToast()));
			// Without the reset, the second host's wait would pass at once on the first host's
			// toast.
			ShadowToast.reset();
		}
		MessageActivity screen = messages();
		// Both lookups wait until each host's conversation is listed, so position 1 exists below.
		row(screen, "小雨");
		row(screen, "晓晓");
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview_list);
		View second = list.getLayoutManager().findViewByPosition(1);
		// The nick is read from the row rather than assumed, because this test does not fix the
		// list's order.
		String nick = ((TextView) second.findViewById(R.id.text_nick)).getText().toString();
		second.findViewById(R.id.btn_swipe_delete).performClick();
		assertEquals("确定删除与" + nick + "的会话吗?", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.alert_txt_msg)).getText().toString());
	}

	/** A host's list drops a conversation the chat store no longer has, and sorts empty ones without failing. */
	@Test
	public void hostListDropsDeletedAndSortsEmptyConversations() throws Exception {
		F.user = TestHosts.seedUser(1001);
		MessageGirlActivity screen = Robolectric.buildActivity(MessageGirlActivity.class).setup().get();
		// The String constructor is made accessible through reflection so conversations can be
		// built by user name alone.
		Constructor<EMConversation> c = EMConversation.class.getDeclaredConstructor(String.class);
		c.setAccessible(true);
		// The conversation exists only in all_conversations, so initMessageData is expected to
		// drop it and leave conversations empty.
		screen.all_conversations.put("u1", c.newInstance("u1"));
		screen.initMessageData();
		assertTrue(screen.conversations.isEmpty());
		// There is no assertion: the test only requires that sorting conversations with no
		// messages does not throw.
		screen.sortMessages(new ArrayList<>(Arrays.asList(c.newInstance("u1"), c.newInstance("u2"))));
	}
}
