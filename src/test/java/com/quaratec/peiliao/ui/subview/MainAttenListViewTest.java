/*
 * Checks that MainAttenListView drops its old rows when a refresh brings back an empty list. The
 * view is hosted in a MainActivity built against the local backend with seeded user 1101, and
 * tearDown clears the activities and F.user.
 */
package com.quaratec.peiliao.ui.subview;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.TestHosts;
import com.quaratec.peiliao.model.main.AttGirlFriendModel;
import com.quaratec.peiliao.stub.server.BackendServer;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MainAttenListViewTest {

	@After
	public void tearDown() {
		BaseActivity.clearAll();
		F.user = null;
	}

	/** A refresh that brings no followed users leaves the list without data. */
	@Test
	public void emptyRefreshClearsTheList() throws Exception {
		BackendServer.start();
		F.user = TestHosts.seedUser(1101);
		MainAttenListView view = new MainAttenListView(Robolectric.buildActivity(MainActivity.class).setup().get());
		// The first call gives the view one row to lose. The second call uses the same second
		// argument, 1, and must clear that row rather than keep it.
		view.setData(new ArrayList<>(Collections.singletonList(new AttGirlFriendModel())), 1);
		view.setData(new ArrayList<AttGirlFriendModel>(), 1);
		assertFalse(view.hasData());
	}
}
