package com.quaratec.peiliao.advert.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.TestHosts;
import com.quaratec.peiliao.advert.DownloadService;
import com.quaratec.peiliao.advert.adapter.RecommendAppListViewAdapter;
import com.quaratec.peiliao.advert.adapter.RecommendAppRecyclerViewAdapter;
import com.quaratec.peiliao.stub.server.BackendServer;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.StartActivity;
import com.quaratec.peiliao.util.PropertiesUtil;
import com.quaratec.peiliao.util.StringUtil;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.quaratec.peiliao.TestHosts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recommended apps, with the adverts the start fetched and the download service it started. */
@RunWith(RobolectricTestRunner.class)
public class RecommendAppActivityTest {

	private RecommendAppActivity screen;

	@Before
	public void setUp() throws Exception {
		BackendServer.start();
		// Running the start screen fetches the adverts and stores them under AD_ALL; the await
		// below waits until that value is non-blank.
		Robolectric.buildActivity(StartActivity.class).setup();
		// The service is created here so that downloads started from a row have a running service.
		Robolectric.buildService(DownloadService.class).create();
		await("the adverts", () -> StringUtil.isNotBlank(PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.AD_ALL, "")));
		screen = Robolectric.buildActivity(RecommendAppActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		BaseActivity.clearAll();
	}

	/** The list row that shows this text in view id, once the list lays it out. */
	private View row(int id, String text) throws InterruptedException {
		return TestHosts.row((RecyclerView) screen.findViewById(R.id.recyclerview_list), id, text);
	}

	/** The banner adverts head the list; 安装 on an app saves its file and starts the install. */
	@Test
	public void installSavesTheAppAndStartsItsInstall() throws Exception {
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview_list);
		row(R.id.tv_name, "【小游戏】");
		// Child 0 is the banner row at the head of the list.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.layout_banner).getVisibility());

		TextView install = (TextView) row(R.id.tv_name, "【小游戏】").findViewById(R.id.tv_option);
		assertEquals("安装", install.getText().toString());
		install.performClick();
		// Waits for the install intent that the finished download starts.
		Intent started = installStarted();
		assertEquals("application/vnd.android.package-archive", started.getType());
		// The intent's path must point at a non-empty file, which shows the download was saved.
		assertTrue(new File(started.getData().getPath()).length() > 0);
	}

	/** The next install the app starts, once a download ends. */
	private Intent installStarted() throws InterruptedException {
		final Application app = RuntimeEnvironment.getApplication();
		final Intent[] started = new Intent[1];
		await("the install", () -> {
			// getNextStartedActivity removes each intent it returns, so started activities that
			// are not ACTION_VIEW are passed over and polling goes on.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
				started[0] = next;
			}
			return started[0] != null;
		});
		return started[0];
	}

	/** An advert downloaded once can be downloaded again under the same id. */
	@Test
	public void finishedDownloadCanRunAgain() throws Exception {
		for (int i = 0; i < 2; i++) {
			// Each round uses the same URL and the same id 77. The second round passes only if the
			// finished download can start again.
			DownloadService.downNewFile("http://127.0.0.1:18765/files/seed/game.apk", 77, "小游戏", screen);
			installStarted();
		}
	}

	/** Ranks follow the rows, however often a row is bound. */
	@Test
	public void ranksStayWhenRowsAreBoundAgain() throws Exception {
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview_list);
		row(R.id.tv_name, "【活动】");
		RecommendAppRecyclerViewAdapter adapter = (RecommendAppRecyclerViewAdapter) list.getAdapter();
		// This holder is made outside the list, so binding it directly shows what one reused view
		// keeps between binds.
		BGARecyclerViewHolder holder = adapter.onCreateViewHolder(list, 0);
		TextView rank = (TextView) holder.itemView.findViewById(R.id.tv_rank);
		for (int i = 0; i < 2; i++) {
			// The same holder is bound to positions 1 and 2 in turn, twice. The ranks must read 1
			// and then 2 each time, so the rank follows the position and not an earlier bind.
			adapter.onBindViewHolder(holder, 1);
			assertEquals("1", rank.getText().toString());
			adapter.onBindViewHolder(holder, 2);
			assertEquals("2", rank.getText().toString());
		}
	}

	/** A row recycled from an installed app (已安装, disabled) opens the link of the 打开 row it then shows. */
	@Test
	public void recycledInstalledRowOpensTheLink() throws Exception {
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.stubgame";
		// With this package installed in the shadow package manager, the row at position 1 is
		// expected to report 已安装.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview_list);
		RecommendAppRecyclerViewAdapter adapter = (RecommendAppRecyclerViewAdapter) list.getAdapter();
		BGARecyclerViewHolder holder = adapter.onCreateViewHolder(list, 0);
		adapter.onBindViewHolder(holder, 1);
		TextView option = (TextView) holder.itemView.findViewById(R.id.tv_option);
		assertEquals("已安装", option.getText().toString());
		// Rebinding the same holder to position 2 must switch the text to 打开 and enable the button
		// again.
		adapter.onBindViewHolder(holder, 2);
		assertEquals("打开", option.getText().toString());
		assertTrue(option.isEnabled());

		RecommendAppListViewAdapter listAdapter = new RecommendAppListViewAdapter(screen);
		listAdapter.setDatas(adapter.getDatas());
		// The view built for position 1 is passed as convertView for position 2, the same reuse
		// through the ListView adapter.
		View view = listAdapter.getView(2, listAdapter.getView(1, null, list), list);
		assertTrue(view.findViewById(R.id.tv_option).isEnabled());
	}

	/** Leaving the list shows the popup advert first. */
	@Test
	public void leavingShowsThePopupAdvert() throws Exception {
		screen.findViewById(R.id.back).performClick();
		// Pressing back opens the popup advert dialog, and the screen stays open.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(screen.isFinishing());
	}
}
