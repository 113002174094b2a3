/*
 * Launch screen that runs startup setup and then decides where to go. onCreate requests config,
 * stores a shortened version name and wipes cached user pictures once. It also sets the channel,
 * starts analytics and blanks the stored gift list. A notification extra plus a stored user jumps
 * straight to the call screen. Otherwise a first run seeds base and location data, and later runs
 * may show an ad with a skip label. Both of those paths start a countdown whose end, or a skip,
 * calls checkIsGoLogin. getAD and the push service start in every branch, even after finish.
 */
package com.quaratec.peiliao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.advert.DownloadService;
import com.quaratec.peiliao.advert.model.AdvertDo;
import com.quaratec.peiliao.advert.task.AdTask;
import com.quaratec.peiliao.advert.task.AdvertDownloadCountTask;
import com.quaratec.peiliao.advert.util.AdvertUtil;
import com.quaratec.peiliao.dao.BaseDao;
import com.quaratec.peiliao.dao.LocationDao;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.enums.AuthStateEnum;
import com.quaratec.peiliao.model.getui.VideoNotificationModel;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.task.ConfigTask;
import com.quaratec.peiliao.util.LogUtil;
import com.quaratec.peiliao.util.PropertiesUtil;
import com.quaratec.peiliao.util.SystemUtil;
import com.quaratec.peiliao.util.ThreadUtil;
import com.tencent.android.tpush.service.XGPushService;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 启动页面
 */
public class StartActivity extends Activity {

	LocationDao locationDao = null;
	private String version = "";
	UserDao userDao = null;
	public PackageInfo packageInfo;
	/**
	 * Countdown length in seconds: 2 by default and 3 when an ad is shown. begin reads it while
	 * building the stream, so it must be set before begin runs.
	 */
	private int timeDelay = 2;
	private TextView tv_timedelay;
	Observable<Integer> observable = null;
	/**
	 * Kept so that skipping and onDestroy can cancel the countdown before it navigates.
	 */
	Subscription countdownSubscription = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,  WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		ImageView image_special = (ImageView) findViewById(R.id.image_special);
		tv_timedelay = (TextView) findViewById(R.id.tv_timedelay);
		new ConfigTask(this, 0).request(0); // 获取字典表中配置信息
		// 设置可以debug
		LogUtil.setDebug(F.ISDEBUG);
		try {
			packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
			// Removes the last dot: in "1.2.3" the last dot is at index 3, giving "1.2" + "3" =
			// "1.23". A versionName with no dot makes substring(0, -1) throw, and the catch below
			// does not cover that.
			version = version.substring(0, version.lastIndexOf(".")) + version.substring(version.lastIndexOf(".") + 1, version.length());
			PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.VERSION, version);
			F.versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		locationDao = LocationDao.getInstance(this);

		userDao = UserDao.getInstance(this);

		// 清除之前的本地缓存图片
		if (!PropertiesUtil.getInstance().getBoolean(PropertiesUtil.SpKey.DELETE_IMAGE, false)) {
			deleteFilesByDirectory(new File(F.USER_PIC_LOCAL));
			PropertiesUtil.getInstance().setBoolean(PropertiesUtil.SpKey.DELETE_IMAGE, true);
		}
		F.CHANNEL_ID = SystemUtil.getChannel(this);
		BaseActivity.clearAll();
		// 统计
		try {
			TCAgent.init(this);
			TCAgent.setReportUncaughtExceptions(true);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.GIFT_LIST, "");

		// 判断是否是通知启动的app
		VideoNotificationModel vnm = (VideoNotificationModel) getIntent().getSerializableExtra("com.quaratec.peiliao.EXTRA_BUNDLE");

		// The stored user is loaded before the branch because the notification path uses it as the
		// serving user.
		F.user = userDao.getUser();
		if (vnm != null && F.user != null) {
			F.user_serve = F.user;
			F.user_consumed = new UserModel();
			F.user_consumed.setFace(vnm.getFace());
			F.user_consumed.setNick(vnm.getNick());
			F.user_consumed.setUserId(vnm.getUserId());
			F.user_consumed.setHxNick(vnm.getHxNick());
			startActivity(new Intent(this, Calling_Woman_Activity.class).putExtra("com.quaratec.peiliao.EXTRA_BUNDLE", vnm).putExtra("roomId", vnm.getRoomNum()));
			// finish does not return from onCreate, so the code after this if/else still runs.
			finish();
		} else {
			if (PropertiesUtil.getInstance().getBoolean(PropertiesUtil.SpKey.isFirst, true)) {
				Log.i("start", "init base data");
				new BaseDao(this).init();
				ThreadUtil.execute(new Runnable() {
					@Override
					public void run() {
						locationDao.initData(StartActivity.this);
					}
				});
				begin(); // 开始计时
				// isFirst defaults to true and is cleared after the countdown starts, so this
				// branch runs on one launch only.
				PropertiesUtil.getInstance().setBoolean(PropertiesUtil.SpKey.isFirst, false);
			} else {
				List<AdvertDo> advertDos = AdvertUtil.getInstance().getScreenAD();
				if (advertDos != null && advertDos.size() > 0) {// 如果存在广告图片则显示
					// Set before the begin call below, which fixes the countdown length from this
					// value.
					timeDelay = 3;
					tv_timedelay.setVisibility(View.VISIBLE);
					tv_timedelay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Unsubscribing first stops onCompleted from navigating a second time
							// after the skip.
							if (countdownSubscription != null)
								countdownSubscription.unsubscribe();
							checkIsGoLogin();
						}
					});

					Glide.with(this).load(advertDos.get(0).getImageUrl()).centerCrop().error(R.drawable.photo_default)
							.diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade(0).into(image_special);
					// The ad is kept in the view tag so that the click handler reads it back from
					// the clicked view.
					image_special.setTag(R.id.image_tag, advertDos.get(0));
					image_special.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AdvertDo advert = (AdvertDo) v.getTag(R.id.image_tag);
							if (advert != null) {
								// (int) (Math.random() * 100) yields a value from 0 to 99.
								DownloadService.downNewFile(advert.getLinkUrl(), (int) (Math.random() * 100), advert.getAppName(), StartActivity.this); // 下载
								// 广告
								// 点击下载
								new AdvertDownloadCountTask(StartActivity.this).request(advert);
							}
						}
					});
				}
				begin(); // 开始计时
			}
		}

		getAD();

		Intent pushServiceIntent = new Intent(this, XGPushService.class);
		startService(pushServiceIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so that a destroyed screen does not navigate.
		if (countdownSubscription != null)
			countdownSubscription.unsubscribe();
	}

	/**
	 * Deletes only the directory's direct entries and ignores each result; a non-empty
	 * subdirectory stays, because File.delete fails on it.
	 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}

	boolean isGoWeb = false;

	private void begin() { // 倒计时操作
		// interval emits 0, 1, 2 and so on, one second apart, and map turns each into seconds
		// left. With timeDelay 3 the label shows 3, 2, 1 at 0, 1 and 2 seconds, and take completes
		// right after the third value, about two seconds in.
		observable = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<Long, Integer>() {
			@Override
			public Integer call(Long elapsed) {
				return (int) (timeDelay - elapsed);
			}
		}).take(timeDelay);
		countdownSubscription = observable.subscribe(new Subscriber<Integer>() {
			@Override
			public void onCompleted() {
				// Guards against events that arrive after the skip handler has unsubscribed.
				if (countdownSubscription.isUnsubscribed())
					return;// 解除订阅，不再响应数据。
				Log.d("Tag", "计时完成");
				if (!isGoWeb) {
					checkIsGoLogin();
				}
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(Integer secondsLeft) {
				if (countdownSubscription.isUnsubscribed())
					return;
				Log.d("Tag", "当前计时：" + secondsLeft);
				tv_timedelay.setText(MessageFormat.format("{0}秒跳过", secondsLeft));
			}
		});
	}

	private void checkIsGoLogin() {
		// Reads the user again from the DAO rather than from F.user. Both Show_Guide_Page branches
		// open the same screen: MainGirlActivity when auth equals the AUTH type, otherwise
		// MainActivity.
		UserModel user = userDao.getUser();
		if (user != null) {
			if (PropertiesUtil.getInstance().getBoolean(PropertiesUtil.SpKey.Show_Guide_Page, true)) {
				startActivity(new Intent(this, user.getAuth() == AuthStateEnum.AUTH.getType() ? MainGirlActivity.class : MainActivity.class));
			} else {
				startActivity(new Intent(this, user.getAuth() == AuthStateEnum.AUTH.getType() ? MainGirlActivity.class : MainActivity.class));
			}
			finish();
		} else {
			// With no user, the logged-out main screen opens only while isGoWeb is false.
			if (!isGoWeb) {
				startActivity(new Intent(this, MainUnLoginActivity.class));
				finish();
			}
		}
	}

	public void getAD() {
		// 获取活动广告信息
		PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.AD_ALL, "");
		AdvertUtil.clearAdvertUtil();
		F.ADVERT_URL = SystemUtil.getMetaDataString("ADVERT_URL");
		new AdTask(this).request();
		// 启动广告下载服务
		Intent pushDownLoadIntent = new Intent(this, DownloadService.class);
		startService(pushDownLoadIntent);
	}

}
