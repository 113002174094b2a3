/*
 * Checks that the IM message listener still passes on later messages when an earlier one in the
 * same delivery cannot be parsed. A sender logs into IM, sends two custom messages and logs out;
 * the receiver then logs in on the same screen. An Observer registered on the listener singleton
 * records the text of each custom message it is handed. tearDown unregisters the observer and
 * resets the IM login, the open activities and F.user, so nothing carries into the next test.
 */
package com.quaratec.peiliao.IM;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.IM.listener.MCTIMMessageListener;
import com.quaratec.peiliao.TestHosts;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.stub.server.BackendServer;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.MessageActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.quaratec.peiliao.TestHosts.await;

/** The chat messages a user gets over the IM relay, as the listener hands them on. */
@RunWith(RobolectricTestRunner.class)
public class MCTIMMessageListenerTest {

	/**
	 * A copy-on-write list, read by await's condition while the observer adds to it.
	 */
	private final List<String> seen = new CopyOnWriteArrayList<>();
	private final Observer observer = (o, arg) -> {
		// Only messages whose first element is a TIMCustomElem are recorded. Their bytes are
		// decoded with the platform default charset, which matches how send encodes them.
		if (arg != null && ((TIMMessage) arg).getElement(0) instanceof TIMCustomElem) {
			seen.add(new String(((TIMCustomElem) ((TIMMessage) arg).getElement(0)).getData()));
		}
	};

	@Before
	public void setUp() throws Exception {
		BackendServer.start();
	}

	@After
	public void tearDown() {
		MCTIMMessageListener.getInstance().deleteObserver(observer);
		TestHosts.imLogout();
		BaseActivity.clearAll();
		F.user = null;
	}

	private static void send(String to, String data) throws InterruptedException {
		TIMMessage msg = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		elem.setData(data.getBytes());
		msg.addElement(elem);
		TIMManager.getInstance().getConversation(TIMConversationType.C2C, to).sendMessage(msg, null);
		// Waits until the SDK marks the message SendSucc, so both messages are sent before the
		// sender logs out.
		await("the message sent", () -> msg.status() == TIMMessageStatus.SendSucc);
	}

	/** A message whose custom content does not parse does not hold back the messages after it. */
	@Test
	public void unparsableMessageDoesNotStopTheBatch() throws Exception {
		UserModel sender = TestHosts.seedUser(1102), receiver = TestHosts.seedUser(1003);
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
		TestHosts.imLogin(screen, sender);
		send(receiver.getImId(), "first, not a chat");
		send(receiver.getImId(), "second");
		// The sender logs out before the observer is added, so only what reaches the receiver at
		// login is recorded.
		TestHosts.imLogout();

		MCTIMMessageListener.getInstance().addObserver(observer);
		TestHosts.imLogin(screen, receiver);
		// The test passes on the second message alone; the first may or may not be recorded.
		await("the second message", () -> seen.contains("second"));
	}
}
