package com.quaratec.peiliao.ui.chat.message;

import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class BaseMessageItemTest {

	/** A custom message whose payload is no chat object still gets its bubble, as an empty text item. */
	@Test
	public void unparsedCustomMessageGetsItsViews() {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		TIMCustomElem elem = new TIMCustomElem();
		// The payload is plain text, not chat JSON, so reading it as a chat object fails.
		elem.setData("not a chat".getBytes());
		TIMMessage msg = new TIMMessage();
		msg.addElement(elem);
		BaseMessageItem item = BaseMessageItem.getInstance(msg, activity, null);
		assertNotNull(item.getRootView());
		// Filling the content must not throw either; an exception here is the only way this test
		// fails.
		item.fillContent();
	}
}
