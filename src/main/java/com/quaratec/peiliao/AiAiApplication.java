/*
 * Serves as the process-wide application object. At startup it publishes itself through F and a
 * static instance, registers a receiver for login and video-call broadcasts, and starts logging,
 * analytics, foreground tracking and the video recorder. It also sets the stored room id to 0.
 * Other code later supplies a key to build the RTC engine, whose callbacks go through one shared
 * MessageHandler, and starts or stops a 15-second heartbeat timer. Call state, the current
 * activity and the chat presenter are kept here for screens to share.
 */
package com.quaratec.peiliao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.quaratec.peiliao.IM.Foreground;
import com.quaratec.peiliao.IM.group.GroupChatDo;
import com.quaratec.peiliao.IM.presenter.P2PChatPresenter;
import com.quaratec.peiliao.IM.presenter.P2PChatView;
import com.quaratec.peiliao.net.task.AiaiBaseTask;
import com.quaratec.peiliao.recorder.camera.VCamera;
import com.quaratec.peiliao.recorder.camera.util.DeviceUtils;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.Calling_Woman_Activity;
import com.quaratec.peiliao.ui.av.AvActivity;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.PropertiesUtil;
import com.quaratec.peiliao.util.SystemUtil;
import com.quaratec.peiliao.video.MessageHandler;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tendcloud.tenddata.TCAgent;
import com.xsj.crasheye.Crasheye;

import io.agora.rtc.RtcEngine;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AiAiApplication extends MultiDexApplication implements P2PChatView {

	private static final String TAG = "Zenfer";

	/**
	 * Created once in initAgora during onCreate and passed to every engine built by setRtcEngine,
	 * so engine callbacks reach whichever activity setEngineHandlerActivity last gave it.
	 */
	private MessageHandler messageHandler;

	private RtcEngine rtcEngine;
	boolean isInChannel;
	int channelTime;

	/**
	 * Set in onCreate; getInstance returns null before that has run.
	 */
	private static AiAiApplication mInstance = null;

	private BaseActivity curActivity;
	private BaseActivity tempcurActivity;

	private P2PChatPresenter presenter;

	@Override
	public void onCreate() {
		super.onCreate();
		F.PROXY_SERVER_URL = SystemUtil.getAiaiUrl(this);
		F.APPLICATION = this;
		mInstance = this;

		// 注册广播接收者
		IntentFilter filter = new IntentFilter();
		// 视频连接
		filter.addAction(Constant.SENDER_VIDEO_INVITE);
		filter.addAction(Constant.SENDER_REFUSE_VIDEO);
		// 登录结果
		filter.addAction(Constant.LOGIN_SUCCES);
		filter.addAction(Constant.LOGIN_FAIL);
		// 只接收本应用自己发出的广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Context.RECEIVER_NOT_EXPORTED exists only from API 33, hence the version check;
			// older releases fall back to the two-argument overload.
			registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, filter);
		}

		Logger.init(TAG);
		TCAgent.init(this);

		Foreground.init(this);

		initRecorder();

		initAgora();

		// Room id 0 marks no pending call; it is reset on every start and again when the caller
		// cancels.
		PropertiesUtil.getInstance().setInt(
				PropertiesUtil.SpKey.ROOM_ID, 0);
	}

	private void initAgora() {
		Crasheye.initWithNativeHandle(this, "YOUR_CRASHEYE_APP_KEY");
		messageHandler = new MessageHandler();
		if (rtcEngine != null) {
			rtcEngine.enableLastmileTest();
		}
	}


	public void setRtcEngine(String agoraKey) {
		if (rtcEngine != null) {
			rtcEngine = null;
		}
		// Any earlier engine reference is dropped and replaced; the new engine sends its events to
		// the shared messageHandler, which must already exist from onCreate.
		rtcEngine = RtcEngine.create(getApplicationContext(), agoraKey,
				messageHandler);

		if (rtcEngine != null) {
			// The directory is created first so the log file F.USER_PIC_LOCAL + F.PACKAGE_ID +
			// "_SDK.txt" has a parent; the result of mkdirs is not checked.
			File logDir = new File(F.USER_PIC_LOCAL);
			logDir.mkdirs();
			rtcEngine.setLogFile(F.USER_PIC_LOCAL + F.PACKAGE_ID + "_SDK.txt");
		}
	}

	public RtcEngine getRtcEngine() {
		return rtcEngine;
	}

	/**
	 * Points engine callbacks at the given activity; this uses messageHandler, so onCreate must
	 * have run.
	 */
	public void setEngineHandlerActivity(BaseActivity baseEngineHandlerActivity) {
		messageHandler.setActivity(baseEngineHandlerActivity);
	}

	public void setIsInChannel(boolean isInChannel) {
		this.isInChannel = isInChannel;
	}

	public boolean getIsInChannel() {
		return this.isInChannel;
	}

	public void setChannelTime(int time) {
		this.channelTime = time;
	}

	public int getChannelTime() {
		return channelTime;
	}

	/**
	 * The extra key "com.quaratec.peiliao.ROOM_ID" equals Constant.ROOM_ID; with no network a
	 * toast is shown and no activity starts.
	 */
	public void createAndEnterRoom(BaseActivity activity, int id) {
		AiAiUtil.showDebugToast(activity, "房间号" + id);
		if (SystemUtil.isNetworkConnected(getApplicationContext())) {
			activity.startActivity(new Intent(activity, AvActivity.class)
					.putExtra("com.quaratec.peiliao.ROOM_ID",
							id));
		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.notify_no_network), Toast.LENGTH_SHORT)
					.show();
		}
	}

	public static AiAiApplication getInstance() {
        return mInstance;
	}

	/**
	 * 心跳
	 */
	HeartBeatTask beatTask = null;

	/**
	 * Acts only when timer is non-null. Any running task is cancelled first, so at most one
	 * heartbeat task from this method is scheduled. The first beat comes after 500 ms, then one
	 * every 15 000 ms, on the timer's background thread.
	 */
	public void beginHeart() {
		if (timer != null) {
			if (task != null) {
				task.cancel();
			}
			task = new TimerTask() {
				@Override
				public void run() {
					startHeartBeat();
				}
			};
			timer.schedule(task, 500, 1000 * 15);
		}
	}

	/**
	 * purge drops cancelled tasks from the timer queue, and clearing task makes isHeartBeating
	 * return false; a second call is skipped by the null check.
	 */
	public void endHeart() {
		if (task != null) {
			task.cancel();
			timer.purge();
			task = null;
		}
	}

	public boolean isHeartBeating() {
		return task != null;
	}

	Timer timer = new Timer();
	TimerTask task = null;

	/**
	 * One HeartBeatTask is made lazily and reused for every beat.
	 */
	public void startHeartBeat() {
		if (beatTask == null) {
			beatTask = new HeartBeatTask(this);
		}
		beatTask.request(0);
	}

	/**
	 * Posts the common parameters to BaseService.HEART_BEAT; no entity is parsed, and success or
	 * failure only shows a debug toast.
	 */
	class HeartBeatTask extends AiaiBaseTask {

		private AiAiApplication application;

		public HeartBeatTask(AiAiApplication application) {
			super();
			this.application = application;
		}

		/**
		 * The roomid argument is not used; each call adds BaseService.commonParam() and sends with
		 * request(false).
		 */
		public void request(int roomid) {
			putParam(BaseService.commonParam());

			request(false);
		}

		@Override
		public ViewResult getEntity() {
			return null;
		}

		@Override
		public String getUrl() {
			return BaseService.HEART_BEAT;
		}

		@Override
		public void doSuccess(ViewResult result) throws Exception {
			AiAiUtil.showDebugToast(application, "心跳一下");
		}

		@Override
		public void doLogin() {

		}

		@Override
		public void doFail(ViewResult result, String msg) {
			AiAiUtil.showDebugToast(application, "心跳失败---" + msg);
		}

		@Override
		public void doAfter() {
		}
	}

	public void setCurrentActivity(BaseActivity activity) {
		curActivity = activity;
	}

	public BaseActivity getCurrentActivity() {
		return curActivity;
	}

	public BaseActivity getTempcurActivity() {
		return tempcurActivity;
	}

	public void setTempcurActivity(BaseActivity activity) {
		tempcurActivity = activity;
	}

	@Override
	public void onSendMessageFail(int code, String desc, TIMMessage msg) {

	}

	@Override
	public void showMessage(GroupChatDo msg) {

	}

	// 广播接收者
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 登录成功后开始与 admin 的单聊会话
			if (action.equals(Constant.LOGIN_SUCCES)) {
				// Each LOGIN_SUCCES broadcast builds and starts a new presenter for a one-to-one
				// conversation with "admin", using this application as its view, whose callbacks
				// are empty.
				presenter = new P2PChatPresenter(getInstance(),
						"admin", TIMConversationType.C2C);
				presenter.start();
			}
			if (action.equals(Constant.SENDER_VIDEO_INVITE)) {
				// 弹出来电页面
				int roomId = intent.getIntExtra("RoomNum", 0);
				PropertiesUtil.getInstance().setInt(
						PropertiesUtil.SpKey.ROOM_ID, roomId);

				startActivity(new Intent(getInstance(),
						Calling_Woman_Activity.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(
								"roomId", roomId));
			} else if (action.equals(Constant.SENDER_REFUSE_VIDEO)) {
				Toast.makeText(mInstance, "对方取消了视频", Toast.LENGTH_SHORT).show();
				// Cancelling resets the stored room id to 0 and closes the incoming-call and video
				// screens if either is open.
				PropertiesUtil.getInstance().setInt(
						PropertiesUtil.SpKey.ROOM_ID, 0);
				
				
				BaseActivity activity = BaseActivity
						.getActivity(Calling_Woman_Activity.class);
				if (activity != null && !activity.isFinishing()) {
					activity.finish();
				}
				
				BaseActivity video = BaseActivity
						.getActivity(AvActivity.class);
				if (video != null) {
					video.finish();
				}
				
			}
		}
	};


	/**
	 * 录制
	 */
	public void initRecorder() {
		// 设置拍摄视频缓存路径
		File dcim = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// Example: when DeviceUtils.isZte() is true and a DCIM path of "/sdcard/DCIM" does not
		// exist, the cache path becomes "/sdcard-ext/DCIM/aiai/"; on other devices it is always
		// DCIM + "/aiai/".
		if (DeviceUtils.isZte()) {
			if (dcim.exists()) {
				VCamera.setVideoCachePath(dcim + "/aiai/");
			} else {
				VCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/",
						"/sdcard-ext/")
						+ "/aiai/");
			}
		} else {
			VCamera.setVideoCachePath(dcim + "/aiai/");
		}

		// 开启log输出
		VCamera.setDebugMode(true);

		// 初始化拍摄SDK
		VCamera.initialize(this);
	}

}
