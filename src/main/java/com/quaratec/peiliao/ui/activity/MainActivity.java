/*
 * Home screen for a logged-in user who is not a verified host. Three list views are stacked in one
 * FrameLayout, and selectTab shows one of them, while task callbacks are forwarded to the view
 * that owns each list. onCreate does the setup in order: register the receiver, apply the cached
 * config, start the config, auto-login and update requests, read the clipboard for a coupon, then
 * register push. Static isShowMan and F.user decide the hot-list sex and whether the verify tab
 * shows. hotLoaded and attenLoaded stop repeat automatic loads.
 */
package com.quaratec.peiliao.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.IM.IMHelper;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.advert.model.AdvertDo;
import com.quaratec.peiliao.advert.model.CouponModel;
import com.quaratec.peiliao.advert.task.AdvertExposeTask;
import com.quaratec.peiliao.advert.task.CouponTask;
import com.quaratec.peiliao.advert.util.AdvertUtil;
import com.quaratec.peiliao.advert.view.AdvertExitDialog;
import com.quaratec.peiliao.enums.AuthStateEnum;
import com.quaratec.peiliao.model.ConfigModel;
import com.quaratec.peiliao.model.main.AttGirlFriendModel;
import com.quaratec.peiliao.model.main.BannerModel;
import com.quaratec.peiliao.model.main.HotGirlFriendModel;
import com.quaratec.peiliao.net.task.AutoLoginTask;
import com.quaratec.peiliao.net.task.ConfigTask;
import com.quaratec.peiliao.net.task.UpDateTask;
import com.quaratec.peiliao.ui.subview.MainAttenListView;
import com.quaratec.peiliao.ui.subview.MainAuthManListView;
import com.quaratec.peiliao.ui.subview.MainHotListView;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.LogUtil;
import com.quaratec.peiliao.util.PropertiesUtil;
import com.quaratec.peiliao.util.ScreenUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.widget.dialog.NormalDialog;
import com.quaratec.peiliao.widget.glide.GlideCircleTransform;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;
import com.quaratec.peiliao.widget.glide.GlideRoundTransform;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 已登录的普通用户(非认证主播)的主界面：三个页面 热门(MainHotListView)、关注(MainAttenListView)、
 * 认证(MainAuthManListView)，顶部有设置、消息、自己的资料和金币(充值)入口。
 * 与 MainGirlActivity 相同的部分：自动登录、配置和更新检查、剪贴板优惠券、信鸽推送注册、心跳、
 * 未读消息角标(铃声/震动)、被踢下线重新登录、退出广告或再按一次退出。
 * 任务的回调(setHotData、setAttenData、setBanners、refreshGirlsState …)转给持有数据的页面。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Sex codes compared against F.user.getSex() and handed to the hot list through setSex.
	 */
	static final int SEX_MAN = 1;
	static final int SEX_WOMAN = 2;

	/**
	 * Tab indices kept in currentTab. Each one makes exactly one of the three stacked views
	 * visible.
	 */
	static final int TAB_HOT = 0;
	static final int TAB_ATTEN = 1;
	static final int TAB_AUTH = 2;

	/** 是否显示男主播(配置 maleAnchorShow，ConfigTask 写入) */
	public static boolean isShowMan = false;

	private TextView text_msg_num;
	private ImageView image_user_head;
	private TextView text_user_nick;
	private TextView text_coin;
	private TextView tab_hot;
	private TextView tab_atten;
	private TextView tab_auth;
	private View layout_tab_auth;
	private View image_auth_tip;
	private FrameLayout layout_content;

	MainHotListView hotListView;
	MainAttenListView attenListView;
	MainAuthManListView authManListView;

	private int currentTab = TAB_HOT;
	/** 热门列表已按当前类型加载过 */
	private boolean hotLoaded = false;
	private boolean attenLoaded = false;
	/**
	 * True between onResume and onPause. startVideo checks it, so a refresh that finishes while in
	 * the background does not start playback.
	 */
	private boolean mResumed = false;
	/**
	 * False until the first onResume, and that first resume skips the unread recount. Every later
	 * resume recounts.
	 */
	private boolean resumedOnce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.quaratec.peiliao.NEW_MESSAGE");
		intentFilter.addAction("com.quaratec.peiliao.LOGIN_SUCCES");
		intentFilter.addAction("com.quaratec.peiliao.WEALTH_REFRESH");
		intentFilter.addAction("com.quaratec.peiliao.FORCEOFFLINE");
		intentFilter.addAction("com.quaratec.peiliao.USERSIGEXPIRED");
		intentFilter.addAction("com.quaratec.peiliao.CHANGE_MAIN");
		intentFilter.addAction("com.quaratec.peiliao.CHANGE_MAIN_AUTH_BTN");
		intentFilter.addAction("com.quaratec.peiliao.NEED_EVALUATE");
		// On API 33 and above the receiver is registered as not exported, so only broadcasts from
		// this app reach it. Older versions register without the flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, intentFilter);
		}
		// Must run before the config step below, because initTitleAndType uses the tab views and
		// the hot list that this call creates.
		initView();

		// 先按缓存的配置显示，配置请求返回后 ConfigTask 再调 initTitleAndType
		ConfigModel configModel = AiAiUtil.getConfigModel();
		if (configModel != null) {
			isShowMan = configModel.isMaleAnchorShow();
		}
		// The first hot-list load uses the cached or default isShowMan. If the fetched config
		// later changes the effective sex, the second call reloads the list; otherwise the
		// hotLoaded check skips the repeat.
		initTitleAndType();
		new ConfigTask(this, 0).request(0);

		autoLogin();
		// 做更新操作
		try {
			PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
			// The installed version code is stored before UpDateTask sends it. If the package
			// lookup throws, no update check runs.
			F.versionCode = info.versionCode;
			new UpDateTask(this).request(F.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		F.attenMap.clear();
		coupon();
		registerPush();
	}

	private void initView() {
		TextView back = (TextView) findViewById(R.id.back);
		back.setText("设置");
		back.setOnClickListener(this);
		((TextView) findViewById(R.id.title_name)).setText(getResources().getString(R.string.app_name));
		findViewById(R.id.bell).setOnClickListener(this);
		text_msg_num = (TextView) findViewById(R.id.text_msg_num);

		findViewById(R.id.layout_user).setOnClickListener(this);
		image_user_head = (ImageView) findViewById(R.id.image_user_head);
		text_user_nick = (TextView) findViewById(R.id.text_user_nick);
		text_coin = (TextView) findViewById(R.id.text_coin);
		findViewById(R.id.btn_recharge).setOnClickListener(this);

		tab_hot = (TextView) findViewById(R.id.tab_hot);
		tab_atten = (TextView) findViewById(R.id.tab_atten);
		tab_auth = (TextView) findViewById(R.id.tab_auth);
		layout_tab_auth = findViewById(R.id.layout_tab_auth);
		image_auth_tip = findViewById(R.id.image_auth_tip);
		tab_hot.setOnClickListener(this);
		tab_atten.setOnClickListener(this);
		layout_tab_auth.setOnClickListener(this);

		layout_content = (FrameLayout) findViewById(R.id.layout_content);
		// All three views are created and added once and then kept. Switching tabs only changes
		// visibility, so each view keeps the data it has loaded.
		hotListView = new MainHotListView(this);
		attenListView = new MainAttenListView(this);
		authManListView = new MainAuthManListView(this);
		layout_content.addView(hotListView);
		layout_content.addView(attenListView);
		layout_content.addView(authManListView);
		// Besides visibility, this also sets the tab colors and calls resumeVideo on the hot list.
		selectTab(TAB_HOT);

		initRingAndVibrate();
		// 视频通话用的声网引擎
		((AiAiApplication) getApplication()).setRtcEngine(F.Agora_InitKey);
	}

	/**
	 * 页面标题和热门列表的类型：女用户在显示男主播时看男主播，否则看女主播。
	 * 类型变了(或还没加载)才刷新热门列表。
	 */
	public void initTitleAndType() {
		// Example: with isShowMan true and a user whose sex is 2, the result is 1, so the tab
		// reads 男神 and men are listed. A male user, a null F.user or isShowMan false all give 2.
		int sex = (isShowMan && F.user != null && F.user.getSex() == SEX_WOMAN) ? SEX_MAN : SEX_WOMAN;
		tab_hot.setText(sex == SEX_MAN ? "男神" : "女神");
		tab_atten.setText("关注");
		tab_auth.setText("认证");
		showManOrAuth();
		// Reloads only when the list was never loaded or its sex differs, so calling again with
		// the same config triggers no refresh.
		if (!hotLoaded || hotListView.getSex() != sex) {
			hotLoaded = true;
			hotListView.setSex(sex);
			hotListView.startRefreshing();
		}
	}

	/**
	 * 认证页：认证过的用户不再显示；男用户只有在显示男主播时才能申请
	 */
	public void showManOrAuth() {
		// Visible when a user exists, is not already verified, and is female or isShowMan is on.
		// For example, a male user with isShowMan false never sees it.
		boolean show = F.user != null && F.user.getAuth() != AuthStateEnum.AUTH.getType()
				&& (F.user.getSex() == SEX_WOMAN || isShowMan);
		layout_tab_auth.setVisibility(show ? View.VISIBLE : View.GONE);
		// Hiding the tab while it is selected would leave no list visible, so the selection falls
		// back to hot.
		if (!show && currentTab == TAB_AUTH) {
			selectTab(TAB_HOT);
		}
		// The dot needs three things: the tab visible, a state other than AUTHING, and the
		// AUTH_BEFORE flag, which reads as true until stored. F.user is non-null here because show
		// already required it.
		setTipVisible(show && F.user.getAuth() != AuthStateEnum.AUTHING.getType()
				&& PropertiesUtil.getInstance().getBoolean(PropertiesUtil.SpKey.AUTH_BEFORE, true));
	}

	/**
	 * 认证入口上的小红点；提交认证后 UserAuthTask 关掉它
	 */
	public void setTipVisible(boolean visible) {
		image_auth_tip.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void selectTab(int tab) {
		// Tests the previous tab before currentTab is overwritten, so video stops only when
		// actually leaving the hot tab.
		if (currentTab == TAB_HOT && tab != TAB_HOT) {
			hotListView.stopVideo();
		}
		currentTab = tab;
		hotListView.setVisibility(tab == TAB_HOT ? View.VISIBLE : View.GONE);
		attenListView.setVisibility(tab == TAB_ATTEN ? View.VISIBLE : View.GONE);
		authManListView.setVisibility(tab == TAB_AUTH ? View.VISIBLE : View.GONE);
		int selected = Color.parseColor("#FF6C8C");
		int normal = Color.parseColor("#666666");
		tab_hot.setTextColor(tab == TAB_HOT ? selected : normal);
		tab_atten.setTextColor(tab == TAB_ATTEN ? selected : normal);
		tab_auth.setTextColor(tab == TAB_AUTH ? selected : normal);
		if (tab == TAB_HOT) {
			hotListView.resumeVideo();
		} else if (tab == TAB_ATTEN && !attenLoaded) {
			// Only the first selection loads the follow list from here. Later entries are
			// refreshed from onClick.
			attenLoaded = true;
			attenListView.startRefreshing();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back://设置
				startActivity(new Intent(this, SettingActivity.class));
				break;
			case R.id.bell://消息列表
				startActivity(new Intent(this, MessageActivity.class));
				break;
			case R.id.layout_user://自己的资料
				startActivity(new Intent(this, UserInfo_Man_Activity.class));
				break;
			case R.id.btn_recharge://充值
				startActivity(new Intent(this, RechargeActivity.class));
				break;
			case R.id.tab_hot:
				selectTab(TAB_HOT);
				break;
			case R.id.tab_atten:
				// 每次切到关注都刷新一次
				if (currentTab != TAB_ATTEN && attenLoaded) {
					attenListView.startRefreshing();
				}
				// The refresh check above runs before this call so it still sees the old tab and
				// flag. On the first entry attenLoaded is false, so only selectTab loads, once.
				// Tapping the tab that is already selected refreshes nothing.
				selectTab(TAB_ATTEN);
				break;
			case R.id.layout_tab_auth:
				selectTab(TAB_AUTH);
				break;
		}
	}

	/**
	 * 头部：头像、昵称、金币，冻结的帐号弹冻结框
	 */
	public void initHeadData() {
		// Does nothing until a user is loaded. onResume and the wealth-refresh broadcast also call
		// this to redraw the coin count.
		if (F.user == null) {
			return;
		}
		GlideImageUtil.setPhotoFast(this, GlideCircleTransform.getInstance(this), F.user.getFace(), image_user_head,
				AiAiUtil.getHeadDefaultCirclePhoto(F.user.getSex()));
		text_user_nick.setText(F.user.getNick());
		text_coin.setText(F.user.getAiCoin() + "金币");
	}

	/**
	 * 自动登录成功后由 AutoLoginTask 调用
	 */
	public void checkFreeze() {
		if (F.user == null) {
			return;
		}
		// The dialog follows isFreeze both ways, so a later call with an unfrozen user closes a
		// dialog left open earlier. The header and verify tab are then redrawn from the current
		// user.
		if (F.user.isFreeze()) {
			showFreezeDialog();
		} else {
			dismissFreezeDialog();
		}
		initHeadData();
		showManOrAuth();
	}

	//自动登录
	public void autoLogin() {
		new AutoLoginTask(this).request(0);
	}

	public void showAutoLoginDialog() {
		// Not cancelable, so the user must choose. Retry repeats auto-login and reloads the hot
		// list; quit closes all pages.
		new NormalDialog(this).builder()
				.setMsgCenter()
				.setMsg("网络问题！系统自动登录失败，可以点击重试可自动登录", false)
				.setCancelable(false)
				.settitle("异常提示")
				.setPositiveButton("重试", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						autoLogin();
						hotListView.startRefreshing();
					}
				}).setNegativeButton("退出软件稍后重试", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity.clearAll();
			}
		}).show();
	}

	/******************************************* 转给各页面 *******************************************/

	public void setBanners(List<BannerModel> banners) {
		// These forwarders pass task results straight to the view that owns the list, with no
		// checks of their own.
		hotListView.setBanners(banners);
	}

	public void setHotData(List<HotGirlFriendModel> models, int requestType) {
		hotListView.setData(models, requestType);
	}

	public void completeHotRequest() {
		hotListView.completeRequest();
	}

	public void setAttenData(List<AttGirlFriendModel> models, int requestType) {
		attenListView.setData(models, requestType);
	}

	public void completeAttenRequest() {
		attenListView.completeRequest();
	}

	/**
	 * 呼叫结果带回的主播状态，刷新热门列表那一行
	 */
	public void refreshGirlsState(int state, int position) {
		hotListView.refreshGirlsState(state, position);
	}

	/**
	 * 刷新后自动播放第一个视频；不在前台或不在热门页时不播
	 */
	public void startVideo() {
		if (mResumed && currentTab == TAB_HOT) {
			hotListView.startVideo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mResumed = true;
		if (resumedOnce) {
			setUnreadMessageNum();
		}
		resumedOnce = true;
		initHeadData();
		// Playback resumes only on the hot tab, matching the stopVideo in onPause.
		if (currentTab == TAB_HOT) {
			hotListView.resumeVideo();
		}
		//心跳停了(比如通话页结束时)且已登录则重新开始
		if (IMHelper.isLoggedIn && !AiAiApplication.getInstance().isHeartBeating()) {
			AiAiApplication.getInstance().beginHeart();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mResumed = false;
		hotListView.stopVideo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//结束连接
		AiAiApplication.getInstance().endHeart();
		// Matches the registerReceiver in onCreate. Without it the receiver would outlive this
		// activity. The heartbeat ended just above is restarted by onResume while IM is logged in.
		unregisterReceiver(mBroadcastReceiver);
	}

	public void setUnreadMessageNum() {
		// The count is read once on the calling thread. The loop then fetches conversations by
		// index from 0 to count minus 1.
		final long cnt = TIMManager.getInstance().getConversationCount();
		Observable.just(cnt).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.map(new Func1<Long, List<TIMConversation>>() {
					@Override
					public List<TIMConversation> call(Long count) {
						List<TIMConversation> timConversations = new ArrayList<>();
						for (long i = 0; i < count; i++) {
							// Example: a single chat with 2 unread, a group with 5 and a single
							// chat with peer admin holding 4 give a badge of 2, because only
							// non-admin C2C chats are kept.
							TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
							Log.d("ke", "get conversation. type: " + conversation.getType());
							// 只算单聊，不算 admin
							if (TIMConversationType.C2C.equals(conversation.getType()) && !(conversation.getPeer().equals("admin"))) {
								timConversations.add(conversation);
							}
						}
						return timConversations;
					}
				}).subscribe(new Action1<List<TIMConversation>>() {
			@Override
			public void call(final List<TIMConversation> timConversations) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						long totalUnreadCount = 0;
						for (TIMConversation conversation : timConversations) {
							totalUnreadCount += conversation.getUnreadMessageNum();
						}
						// A total of zero hides the badge, though its text is still set to 0.
						text_msg_num.setVisibility(totalUnreadCount > 0 ? View.VISIBLE : View.GONE);
						text_msg_num.setText("" + totalUnreadCount);
					}
				});
			}
		}, new Action1<Throwable>() {
			// Errors are dropped and the badge keeps its previous value.
			@Override
			public void call(Throwable throwable) {
			}
		});
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			switch (action) {
				case "com.quaratec.peiliao.NEW_MESSAGE":
					// A new message recounts unread and also plays the sound and vibration, each
					// gated by its own setting.
					setUnreadMessageNum();
					ringAndVibrate();
					break;
				case "com.quaratec.peiliao.LOGIN_SUCCES":
					setUnreadMessageNum();
					break;
				case "com.quaratec.peiliao.WEALTH_REFRESH":
					initHeadData();
					break;
				case "com.quaratec.peiliao.FORCEOFFLINE":
				case "com.quaratec.peiliao.USERSIGEXPIRED":
					// A forced offline and an expired user signature share the same re-login path.
					reLogin();
					break;
				case "com.quaratec.peiliao.CHANGE_MAIN":
					// 认证通过：换成主播的主界面
					startActivity(new Intent(MainActivity.this, MainGirlActivity.class));
					// finish right after starting the host home screen, so this screen leaves the
					// back stack.
					finish();
					break;
				case "com.quaratec.peiliao.CHANGE_MAIN_AUTH_BTN":
					// 认证没通过：重新显示认证入口
					authManListView.setVisibility(View.GONE);
					// The old view is dropped for a fresh instance so the verify page restarts
					// clean. A newly added view starts visible and sits on top, so its visibility
					// is set from the current tab.
					layout_content.removeView(authManListView);
					authManListView = new MainAuthManListView(MainActivity.this);
					layout_content.addView(authManListView);
					authManListView.setVisibility(currentTab == TAB_AUTH ? View.VISIBLE : View.GONE);
					showManOrAuth();
					break;
				// putExtras copies every extra of the received broadcast into the new intent.
				case "com.quaratec.peiliao.NEED_EVALUATE":
					// 通话结束后评价，带上消息(extra "Message")
					startActivity(new Intent(MainActivity.this, EvaluateActivity.class).putExtras(intent));
					break;
			}
		}
	};

	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// If a logout ad exists, a user is loaded and the ad is not disabled, back shows the first
		// ad and reports one exposure for it. The screen stays open.
		List<AdvertDo> advertDos = AdvertUtil.getInstance().getLogoutAD();
		if (advertDos != null && advertDos.size() > 0 && F.user != null && !F.user.isDisableLogoutAd()) {
			new AdvertExitDialog(this, advertDos.get(0)).showDialog();
			List<AdvertDo> expose_ad = new ArrayList<>();
			expose_ad.add(advertDos.get(0));
			new AdvertExposeTask().request(expose_ad);
		} else {
			// Example: a press at t shows the toast. A press at t+1500 ms finishes, but one at
			// t+2500 ms shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出！", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
		}
		// Back is always consumed here, so the default handling never runs for it.
		return true;
	}

	private Ringtone ringtone = null;
	private Vibrator vibrator = null;

	private void initRingAndVibrate() {
		// If no default notification sound is set, ringtone stays null and ringAndVibrate only
		// vibrates.
		Uri notificationUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
		if (notificationUri != null) {
			ringtone = RingtoneManager.getRingtone(this, notificationUri);
		}
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	/**
	 * Both settings count as on until saved otherwise. Vibration lasts 200 ms.
	 */
	private void ringAndVibrate() {
		// 消息铃声
		if (PropertiesUtil.getInstance().getBoolean("ring_on_off", true) && ringtone != null) {
			ringtone.play();
		}
		// 震动
		if (PropertiesUtil.getInstance().getBoolean("vibrate_on_off", true) && vibrator != null) {
			vibrator.vibrate(200);
		}
	}

	/**
	 * Kept so the OK button's listener can dismiss the dialog it belongs to.
	 */
	private Dialog couponDialog;

	/**
	 * 剪贴板里有优惠券链接时领取
	 */
	private void coupon() {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		ClipData clipData = clipboard == null ? null : clipboard.getPrimaryClip();
		// Only the first clip item is read. Its whole text goes to CouponTask only if it contains
		// "coupon".
		if (clipData != null && clipData.getItemCount() > 0 && clipData.getItemAt(0).getText() != null) {
			String url = clipData.getItemAt(0).getText().toString();
			if (StringUtil.isNotBlank(url) && url.contains("coupon")) {
				new CouponTask(this).request(url);
			}
		}
	}

	public void showCouponDialog(CouponModel model) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_coupon, null);
		TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		ImageView iv_advert = (ImageView) view.findViewById(R.id.iv_advert);
		tv_desc.setText(model.getDesc());
		GlideImageUtil.setPhotoFast(this, GlideRoundTransform.getInstance(this), model.getImageUrl(),
				iv_advert, R.drawable.photo_default);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (couponDialog != null && couponDialog.isShowing()) {
					couponDialog.dismiss();
				}
			}
		});
		couponDialog = new Dialog(this, R.style.DialogStyle);
		couponDialog.setContentView(view);
		couponDialog.show();
		// Size is applied after show(). The 295 by 275 dp are converted to pixels for the current
		// density.
		Window win = couponDialog.getWindow();
		WindowManager.LayoutParams wl = win.getAttributes();
		wl.width = ScreenUtil.dip2px(this, 295);
		wl.height = ScreenUtil.dip2px(this, 275);
		win.setAttributes(wl);
	}

	private void registerPush() {
		// Push registers under the user id as text, and the push service starts, only if a user is
		// already loaded when this screen is created.
		if (F.user != null) {
			XGPushManager.registerPush(AiAiApplication.getInstance(), "" + F.user.getUserId(), new XGIOperateCallback() {
				@Override
				public void onSuccess(Object data, int flag) {
					LogUtil.d("信鸽注册成功");
				}

				@Override
				public void onFail(Object data, int errCode, String msg) {
					LogUtil.d("信鸽注册失败---" + errCode + "---" + msg);
				}
			});
			Intent service = new Intent(AiAiApplication.getInstance(), XGPushService.class);
			AiAiApplication.getInstance().startService(service);
		}
	}
}
