/*
 * Opens the host's incoming-call screen from a push notification model alone, with user 300 signed
 * in. It checks that the screen stores room 57, sets caller 401 as F.user_consumed and shows his
 * nick. A click on refuse must then finish the screen, return the stored room to 0 and clear
 * F.user_consumed.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.Intent;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.getui.VideoNotificationModel;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.util.PropertiesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Calling_Woman_ActivityTest {

	/**
	 * Opened from the push notification alone, the screen takes the caller and the room from it
	 * (AvActivity enters only the stored room); refusing closes it and clears the call.
	 */
	@Test
	public void pushCallIsShownThenRefused() {
		F.user = new UserModel();
		F.user.setUserId(300);
		// Cleared first so the assertion below proves the screen itself fills F.user_consumed from
		// the notification.
		F.user_consumed = null;
		VideoNotificationModel vnm = new VideoNotificationModel();
		vnm.setUserId(401);
		vnm.setNick("小明");
		vnm.setRoomNum(57);
		Intent start = new Intent().putExtra("com.quaratec.peiliao.EXTRA_BUNDLE", vnm);
		Calling_Woman_Activity activity = Robolectric.buildActivity(Calling_Woman_Activity.class, start).setup().get();

		assertEquals(57, PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, 0));
		assertEquals(401, F.user_consumed.getUserId());
		assertEquals("小明", activity.text_user_nick.getText().toString());

		activity.findViewById(R.id.btn_refuse).performClick();
		assertTrue(activity.isFinishing());
		// 0 is also the getInt default, so this holds whether the room is reset to 0 or removed.
		assertEquals(0, PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, 0));
		assertNull(F.user_consumed);
	}
}
