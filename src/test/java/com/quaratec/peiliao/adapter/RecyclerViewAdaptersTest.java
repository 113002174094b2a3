/*
 * Runs two of the app's list adapters inside a bare BaseActivity whose only content is a
 * RecyclerView, then reads back the text each laid-out row shows. setUp builds a fresh screen and
 * list for each test. tearDown closes the activities and resets the user fields in F that the
 * call-message adapter reads. shown idles the main looper first so pending layout passes run
 * before the rows are read.
 */
package com.quaratec.peiliao.adapter;

import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lists of hosts' home page and of the call's messages, in a plain screen. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewAdaptersTest {

	private BaseActivity screen;
	private RecyclerView list;

	@Before
	public void setUp() {
		screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
		list = new RecyclerView(screen);
		screen.setContentView(list);
	}

	@After
	public void tearDown() {
		BaseActivity.clearAll();
		F.user = F.user_serve = F.user_consumed = null;
	}

	private List<String> shown(int id) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView view = (TextView) list.getChildAt(i).findViewById(id);
			// A row without that view id is recorded as "header", which lets the expected lists
			// mark where the header sits.
			texts.add(view == null ? "header" : view.getText().toString());
		}
		return texts;
	}

	/** A header set once the users show takes the placeholder's place; every user stays listed. */
	@Test
	public void headerSetLateKeepsEveryUser() {
		list.setLayoutManager(new GridLayoutManager(screen, 3));
		RecommendBoyRecyclerViewAdapter adapter = new RecommendBoyRecyclerViewAdapter(list, screen);
		list.setAdapter(adapter);
		// There are four users, but index 0 is left without an id or nick. The expected rows show
		// the header in its place, followed by u1 to u3.
		List<UserModel> users = new ArrayList<>(Arrays.asList(new UserModel(), new UserModel(), new UserModel(), new UserModel()));
		for (int i = 1; i < users.size(); i++) {
			users.get(i).setUserId(i);
			users.get(i).setNick("u" + i);
		}
		adapter.setDatas(users);
		// Lays the users out before the header is set, so the adapter has to change rows that are
		// already shown.
		shown(R.id.text_user_nick);
		adapter.setHeadView(new TextView(screen));
		assertEquals(Arrays.asList("header", "u1", "u2", "u3"), shown(R.id.text_user_nick));
	}

	/** A call message whose body is not a chat object shows as an empty line. */
	@Test
	public void callMessageWithForeignBodyShowsEmpty() {
		// One blank user fills all three user fields that the call-message adapter reads.
		F.user = F.user_serve = F.user_consumed = new UserModel();
		list.setLayoutManager(new LinearLayoutManager(screen));
		AVMessageRecyclerViewAdapter adapter = new AVMessageRecyclerViewAdapter(list, screen);
		list.setAdapter(adapter);
		TIMMessage message = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		// The body is valid JSON but holds only a "body" key; the expected row text is the empty
		// string.
		elem.setData("{\"body\":\"hello\"}".getBytes());
		message.addElement(elem);
		adapter.setDatas(new ArrayList<>(Arrays.asList(message)));
		assertEquals(Arrays.asList(""), shown(R.id.text_content));
	}
}
