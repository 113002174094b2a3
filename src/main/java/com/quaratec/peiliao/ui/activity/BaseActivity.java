/*
 * Base for every screen: each instance sits in a shared static list from onCreate to onDestroy, so
 * other code can look up a live screen or finish all of them. While resumed, a screen is the
 * application's current activity and holds a receiver for the login, forced-offline,
 * signature-expiry, user-info and freeze broadcasts, which is unregistered on pause. Each screen
 * owns at most one progress, recharge and freeze dialog. reLogin logs out of IM, then stops push
 * and the heartbeat, clears the stored user and all screens, and opens the login page. The video
 * callbacks are empty here so subclasses override only the ones they need.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.Constant;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.IM.IMHelper;
import com.quaratec.peiliao.IM.MsgBroadcastReceiver;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.net.task.UserBalanceTask;
import com.quaratec.peiliao.recorder.utils.ToastUtils;
import com.quaratec.peiliao.widget.dialog.CustomProgressDlg;
import com.quaratec.peiliao.widget.dialog.NormalDialog;
import com.tencent.TIMCallBack;
import com.tencent.android.tpush.XGPushManager;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：记录存活的页面(getActivity / clearAll)，进度框、提示、充值与冻结对话框，
 * 重新登录，财富刷新，以及声网引擎回调的空实现(由 video.MessageHandler 转发，AvActivity 覆写)。
 */
public class BaseActivity extends AppCompatActivity {

	/** 存活的页面，onCreate 加入，onDestroy 移除 */
	private static final List<BaseActivity> activities = new ArrayList<>();

	/** 屏幕宽度(px) */
	public static int mScreenWidth;

	protected Context mBaseContext;

	private CustomProgressDlg progressDialog;
	private NormalDialog rechargeDialog;
	private NormalDialog freezeDialog;
	private MsgBroadcastReceiver msgReceiver;

	/** 重新登录的时间，避免多个回调同时触发时重复打开登录页 */
	private static long reLoginTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseContext = this;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Static, and rewritten by each screen as it is created, so it holds the width seen by the
		// newest one.
		mScreenWidth = metrics.widthPixels;
		// The list is static and shared with the static helpers, so every access goes through this
		// lock.
		synchronized (activities) {
			activities.add(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AiAiApplication application = AiAiApplication.getInstance();
		if (application != null) {
			application.setCurrentActivity(this);
		}
		// 只有前台页面处理登录结果、被踢下线、冻结等广播
		if (msgReceiver == null) {
			msgReceiver = new MsgBroadcastReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Constant.LOGIN_FAIL);
			filter.addAction(Constant.LOGIN_SUCCES);
			filter.addAction(Constant.FORCEOFFLINE);
			filter.addAction(Constant.USERSIGEXPIRED);
			filter.addAction(Constant.REFRESH_USERINFO);
			filter.addAction(Constant.FREEZE);
			// From API 33, RECEIVER_NOT_EXPORTED limits this receiver to broadcasts sent from
			// within the app; older versions use the plain call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(msgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(msgReceiver, filter);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (msgReceiver != null) {
			try {
				// Caught so a receiver that is already unregistered doesn't crash the pause.
				unregisterReceiver(msgReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			msgReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		dismissFreezeDialog();
		if (rechargeDialog != null && rechargeDialog.isShowing()) {
			rechargeDialog.dismiss();
		}
		synchronized (activities) {
			activities.remove(this);
		}
		AiAiApplication application = AiAiApplication.getInstance();
		// Cleared only if it is still this screen, because another screen may already have resumed
		// and replaced it.
		if (application != null && application.getCurrentActivity() == this) {
			application.setCurrentActivity(null);
		}
		super.onDestroy();
	}

	/**
	 * 取存活的某个页面，没有则返回 null
	 */
	@SuppressWarnings("unchecked")
	public static <T extends BaseActivity> T getActivity(Class<T> cls) {
		synchronized (activities) {
			// Scans from the newest entry, so with two live instances the one created last is
			// returned; the class must match exactly, and subclasses don't count.
			for (int i = activities.size() - 1; i >= 0; i--) {
				BaseActivity activity = activities.get(i);
				if (activity.getClass() == cls) {
					return (T) activity;
				}
			}
		}
		return null;
	}

	/**
	 * 关闭所有页面
	 */
	public static void clearAll() {
		List<BaseActivity> all;
		synchronized (activities) {
			// Copied and cleared under the lock, then finished outside it; each finish later runs
			// onDestroy, whose remove finds nothing in the cleared list.
			all = new ArrayList<>(activities);
			activities.clear();
		}
		for (BaseActivity activity : all) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 重新查询余额(金币、积分)，写入 F.user 和数据库后发送 WEALTH_REFRESH 广播
	 */
	public static void refreshWealth(BaseActivity activity) {
		if (activity == null || F.user == null) {
			return;
		}
		new UserBalanceTask(activity).request();
	}

	public void showProgressDialog(Context context) {
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			// Created once and reused, so the context passed on later calls is ignored.
			progressDialog = new CustomProgressDlg(context, R.style.DialogStyle);
		}
		if (!progressDialog.isShowing()) {
			try {
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void showCustomToast(String text) {
		ToastUtils.showToast(this, text);
	}

	/**
	 * 金币不足，引导去充值
	 */
	public void showRechargeDialog() {
		// A call while the dialog is already up shows nothing new.
		if (isFinishing() || (rechargeDialog != null && rechargeDialog.isShowing())) {
			return;
		}
		rechargeDialog = new NormalDialog(this).builder()
				.setMsgCenter()
				.setMsg("你的金币不足\n赶紧充值吧", false)
				.setPositiveButton("去充值", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(BaseActivity.this, RechargeActivity.class));
					}
				})
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		rechargeDialog.show();
	}

	/**
	 * 帐号被冻结
	 */
	public void showFreezeDialog() {
		if (isFinishing() || (freezeDialog != null && freezeDialog.isShowing())) {
			return;
		}
		freezeDialog = new NormalDialog(this).builder()
				.setCancelable(false)
				.setMsgCenter()
				.settitle("帐号已冻结")
				.setMsg("你的帐号已被冻结,如有疑问请联系客服", false)
				.setPositiveButton("退出", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clearAll();
					}
				});
		freezeDialog.show();
	}

	public void dismissFreezeDialog() {
		if (freezeDialog != null && freezeDialog.isShowing()) {
			freezeDialog.dismiss();
		}
		// Nulled so the next showFreezeDialog builds a new dialog.
		freezeDialog = null;
	}

	/**
	 * 登录失效(被踢下线、签名过期、服务器要求重新登录)：退出 IM，清掉本地用户和所有页面，打开登录页
	 */
	// the settings screens log out their own way (NeedBindPhoneTask calls it)
	public void logout() {
		reLogin();
	}

	public void reLogin() {
		long now = System.currentTimeMillis();
		// Calls within 2000 ms of the last are dropped: one at 10000 ms blocks a call at 11500 ms
		// but not one at 12100 ms. The time is static, so the window spans all screens.
		if (now - reLoginTime < 2000) {
			return;
		}
		reLoginTime = now;
		dismissProgressDialog();
		// Both outcomes run the same cleanup, so a failed IM logout still signs the user out
		// locally.
		IMHelper.getInstance().logout(new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				afterLogout();
			}

			@Override
			public void onSuccess() {
				afterLogout();
			}
		});
	}

	private void afterLogout() {
		// Moves the cleanup onto the UI thread, which finishing screens and starting the login
		// page need.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IMHelper.isLoggedIn = false;
				// Push is unregistered only when a user was signed in.
				if (F.user != null)
					XGPushManager.unregisterPush(BaseActivity.this);
				AiAiApplication application = AiAiApplication.getInstance();
				if (application != null) {
					application.endHeart();
				}
				UserDao.getInstance(BaseActivity.this).clear();
				clearAll();
				// Started after clearAll, so the login page is not among the screens being
				// finished.
				startActivity(new Intent(BaseActivity.this, LoginActivity.class).putExtra("isCloseAll", true));
				// Cleared last because the push check above still reads it.
				F.user = null;
			}
		});
	}

	// ---------------- 声网引擎回调，默认不处理 ----------------

	public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
	}

	public void onError(int err) {
	}

	public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
	}

	public void onUserJoined(int uid, int elapsed) {
	}

	public void onUserOffline(int uid) {
	}

	public void onUpdateSessionStats(IRtcEngineEventHandler.RtcStats stats) {
	}

	public void onUserMuteVideo(int uid, boolean muted) {
	}

	public void onUserMuteAudio(int uid, boolean muted) {
	}

	public void onNetworkQuality(int quality) {
	}

	public void onAudioQuality(int uid, int quality, short delay, short lost) {
	}

	public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
	}
}
