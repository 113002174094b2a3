package com.quaratec.peiliao.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.TestHosts;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.enums.FriendPurposeEnum;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.model.user.UserWrap;
import com.quaratec.peiliao.stub.server.BackendServer;
import com.quaratec.peiliao.ui.recorder.MediaRecorderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.quaratec.peiliao.TestHosts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's own profile and the way into authentication, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void setUp() throws Exception {
		BackendServer.start();
	}

	@After
	public void tearDown() {
		BaseActivity.clearAll();
		F.user = null;
	}

	/** The next activity that screen started with this class, skipping others. */
	private static Intent started(BaseActivity screen, Class<?> cls) {
		// Intents of other classes are taken off the queue and lost; a null queue fails with the
		// class name in the message.
		Intent next;
		do {
			next = shadowOf(screen).getNextStartedActivity();
		} while (next != null && !cls.getName().equals(next.getComponent().getClassName()));
		assertNotNull(cls.getSimpleName() + " started", next);
		return next;
	}

	/** A friend purpose the user chose still shows on his profile after he signs in again. */
	@Test
	public void chosenPurposeShowsAfterSigningInAgain() throws Exception {
		UserModel me = TestHosts.seedUser(1101);
		// Marked as the own user before saving, as the stored user the app signs in with.
		me.setIsMe(true);
		F.user = UserDao.getInstance(F.APPLICATION).saveOrUpdateUser(me);
		UserInfoEditSelectActivity select = Robolectric.buildActivity(UserInfoEditSelectActivity.class,
				new Intent().putExtra("type", UserInfoEditSelectActivity.FriendPurpose)).setup().get();
		// Item 0 is chosen; the profile check below expects it as PURPOSE_1.
		select.onRVItemClick(null, null, 0);
		select.findViewById(R.id.more).performClick();
		// The screen finishes once the server has taken the update.
		await("the update", select::isFinishing);

		// Signing in again makes the profile show what the server returns, not what the edit
		// screen kept.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_phone)).setText("13900001101");
		((EditText) login.findViewById(R.id.edit_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		await("the sign-in", login::isFinishing);
		UserInfo_Man_Activity profile = Robolectric.buildActivity(UserInfo_Man_Activity.class).setup().get();
		assertEquals(FriendPurposeEnum.PURPOSE_1.getDetail(),
				((TextView) profile.findViewById(R.id.text_purpose)).getText().toString());
	}

	/**
	 * A woman registered through QQ has no phone: 申请认证 sends her to the phone check, and once
	 * the code checks out, to the recorder of the authentication video.
	 */
	@Test
	public void authWithoutPhoneGoesToPhoneCheckThenRecorder() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_login_qq).performClick();
		// peek leaves the intent queued, so started() below still finds it.
		await("the registration screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		RegisterInfoActivity register = Robolectric.buildActivity(RegisterInfoActivity.class,
				started(login, RegisterInfoActivity.class)).setup().get();
		register.findViewById(R.id.text_sex_woman).performClick();
		// the head photo she picked, as the upload hands it on
		register.registerCommit("http://127.0.0.1:18765/files/seed/face1004.jpg");
		await("the registration", register::isFinishing);

		MainActivity main = Robolectric.buildActivity(MainActivity.class, started(register, MainActivity.class)).setup().get();
		main.findViewById(R.id.btn_auth).performClick();
		Intent bind = started(main, PhoneBindActivity.class);
		// isAuth marks the phone bind as part of authentication; it must reach the recorder too.
		assertTrue(bind.getBooleanExtra("isAuth", false));

		final PhoneBindActivity phoneBind = Robolectric.buildActivity(PhoneBindActivity.class, bind).setup().get();
		final String phone = "13700001234";
		((EditText) phoneBind.findViewById(R.id.edit_phont)).setText(phone);
		phoneBind.findViewById(R.id.btn_code).performClick();
		// The code is read back from the server's record for this phone, as the user would from
		// the SMS.
		await("the SMS code", () -> BackendServer.lastCheckCode(phone) != null);
		((EditText) phoneBind.findViewById(R.id.edit_code)).setText(BackendServer.lastCheckCode(phone));
		// the screen's buttons take one click per frame
		shadowOf(Looper.getMainLooper()).idle();
		phoneBind.findViewById(R.id.more).performClick();
		await("the recorder", () -> shadowOf(phoneBind).peekNextStartedActivity() != null);
		Intent recorder = started(phoneBind, MediaRecorderActivity.class);
		assertTrue(recorder.getBooleanExtra("isAuth", false));
		// The checked phone is carried on to the recorder.
		assertEquals(phone, recorder.getStringExtra("phone"));
	}

	/** A host taps 呼叫 before the profile has come (here it never does): nothing starts, nothing breaks. */
	@Test
	public void callTapBeforeProfileDoesNothing() throws Exception {
		F.user = TestHosts.seedUser(1001);
		// No user 999999 is seeded, so the profile never arrives and the tap always comes before
		// it.
		UserInfo_W_to_M_Activity screen = Robolectric.buildActivity(UserInfo_W_to_M_Activity.class,
				new Intent().putExtra("tUserId", 999999L)).setup().get();
		screen.findViewById(R.id.layout_av).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
		// the screen's buttons take one click per frame
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A profile without its extension part shows the user, not followed. */
	@Test
	public void profileWithoutExtShowsNotFollowed() throws Exception {
		F.user = TestHosts.seedUser(1001);
		UserInfo_W_to_M_Activity screen = Robolectric.buildActivity(UserInfo_W_to_M_Activity.class,
				new Intent().putExtra("tUserId", 1101L)).setup().get();
		// Only the user is set; the extension part stays unset, and initData must still show the
		// unfollowed label.
		UserWrap wrap = new UserWrap();
		wrap.setUser(TestHosts.seedUser(1101));
		screen.initData(wrap);
		assertEquals("关注", ((TextView) screen.findViewById(R.id.text_atten)).getText().toString());
	}
}
