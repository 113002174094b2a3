/*
 * Runs a video call on a shared RtcEngine and shows the call's video tiles, chat, gifts and games.
 * onCreate checks the room id against the stored SpKey.ROOM_ID, plays a ring, registers receivers
 * and then joins the channel; endAV undoes those steps, and onLeaveChannel finishes the screen.
 * Engine event methods post their work to the UI thread. There, each video tile is a ViewGroup
 * tagged with its uid (0 for the local camera): at most one sits full screen in
 * user_main_view_container, and the rest are thumbnails in user_remote_views. MyHandler drives a
 * repeating traffic sample that shows or hides the network warning, and the static isStart blocks
 * a second instance while a call is live.
 */
package com.quaratec.peiliao.ui.av;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.IM.presenter.ChatView;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.GiftModel;
import com.quaratec.peiliao.model.SystemMsgModel;
import com.quaratec.peiliao.model.chat.ChatDo;
import com.quaratec.peiliao.model.game.GameCardModel;
import com.quaratec.peiliao.model.game.MorraResultModel;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.task.AVEndTask;
import com.quaratec.peiliao.net.task.AVGiftSendTask;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.Calling_Man_Activity;
import com.quaratec.peiliao.ui.activity.MainActivity;
import com.quaratec.peiliao.ui.activity.MainGirlActivity;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.LogUtil;
import com.quaratec.peiliao.util.PropertiesUtil;
import com.quaratec.peiliao.util.PropertiesUtil.SpKey;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.util.SystemUtil;
import com.quaratec.peiliao.view.ResizeLayout;
import com.quaratec.peiliao.widget.dialog.NormalDialog;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;
import com.quaratec.peiliao.widget.image.CircularImage;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class AvActivity extends BaseActivity implements OnClickListener, ChatView {
	/**
	 * Static, so it is shared by every instance. onResume sets it and endAV clears it, and while
	 * it is set a newly created AvActivity closes itself in onCreate.
	 */
	public static boolean isStart = false;
	private static final String TAG = "AvActivity";

	/**
	 * Created in onCreate only after the isStart check passes. onDestroy treats null as the sign
	 * that no call was set up and skips all teardown.
	 */
	AVSubView subView = null;
	/**
	 * Plays the bell_ring.mp3 asset once from onCreate and is released in onDestroy.
	 */
	MediaPlayer mediaPlayer = null;
	/**
	 * Taken from the intent and required to equal SpKey.ROOM_ID. Its decimal string is the channel
	 * name passed to joinChannel, so room 1234 joins channel "1234".
	 */
	int roomId = 0;
	/**
	 * Created before the engine setup, because startVideo and removeViewFor can post to it or
	 * clear it.
	 */
	MyHandler mHandler = null;
	boolean isServerOnCamera = false;
	/**
	 * Previous traffic sample in KB and the time it was taken in ms. showNetSpeed takes the
	 * difference from them and then replaces them.
	 */
	private long lastTotalBytes = 0;
	private long lastTimeStamp = 0;
	/**
	 * Last computed rate, in KB per second.
	 */
	long speed = 0;

	/**
	 * callingType starts as video. The voice value stops tile swapping in onSwitchRemoteUsers and
	 * hides remote surfaces in updateViewStatus.
	 */
	public final static int CALLING_TYPE_VIDEO = 0x100;
	public final static int CALLING_TYPE_VOICE = CALLING_TYPE_VIDEO + 1;

	int callingType = CALLING_TYPE_VIDEO;

	private RtcEngine rtcEngine;
	/**
	 * Thumbnail tile size in pixels, filled by initAgora from 81 by 122 dp.
	 */
	private int mThumbnailViewWidth = 0; // 像素
	private int mThumbnailViewHeight = 0; // same as above.
	/**
	 * Starting value only. startVideo replaces it with F.user's id cast to int, and
	 * onJoinChannelSuccess replaces it with the uid the engine reports.
	 */
	private int userId = new Random().nextInt(Math.abs((int) System.currentTimeMillis()));// 自己的id
	/**
	 * Remote audio mute state, toggled by onMuteRemoteUsers. It also picks the red or grey mic
	 * icon in updateViewStatus.
	 */
	private boolean isMuted = false;
	private boolean isCorrect = true;
	/**
	 * Counts onError calls with code 101; only the first one shows the failure dialogs.
	 */
	private int errorCount = 0;
	/**
	 * True while local video is muted. cameraOnorOff flips it only after the engine accepts the
	 * change.
	 */
	boolean isCameraDisable = true;

	@Bind(R.id.btn_what) public TextView btn_what;// 美颜

	@Bind(R.id.btn_atten) public TextView btn_atten;// 关注

	@Bind(R.id.text_user_nick) public TextView text_user_nick;// 昵称

	@Bind(R.id.image_userhead) public CircularImage image_userhead;// 头像

	@Bind(R.id.layout_bottom) RelativeLayout layout_bottom;

	/**
	 * Also passed to AVSubInteractionView as its root in initSubView.
	 */
	@Bind(R.id.layout_root) ResizeLayout layout_root;

	@Bind(R.id.layout_NetworkQuality) RelativeLayout layout_NetworkQuality; // 网络状态检测layout
	@Bind(R.id.iv_network_quality) ImageView iv_network_quality; // 网络状态检测ImageView

	/**
	 * Built in initSubView and added to layout_bottom. The game, gift, marquee and chat calls
	 * below all forward to it.
	 */
	public AVSubInteractionView interactionView;// 互动view

	/**
	 * Holds the activity weakly, so delayed messages left in the queue do not keep a finished
	 * activity reachable. What 101 samples traffic and answers with 1 (hide the warning) or 2
	 * (show it). Both of those schedule the next 101 three seconds later, so sampling repeats
	 * until the queue is cleared or showNetSpeed returns early.
	 */
	static class MyHandler extends Handler {
		WeakReference<AvActivity> mActivityWeakReference;

		MyHandler(AvActivity activity) {
			mActivityWeakReference = new WeakReference<AvActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				mActivityWeakReference.get().hideNetQuality();
				break;
			case 2:
				mActivityWeakReference.get().showNetQuality();
				break;
			case 101:
				mActivityWeakReference.get().showNetSpeed();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "WL_DEBUG onCreate start");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_av);// 设置布局文件
		ButterKnife.bind(this);
		SystemUtil.keepScreenOn(this, true);// 设置常亮
		// Any running Calling_Man_Activity is closed first, whether or not this screen goes on to
		// start a call.
		BaseActivity activity = getActivity(Calling_Man_Activity.class);
		if (activity != null) {
			activity.finish();
		}
		// A call is already running in another screen: this one only closes, touching neither the
		// shared engine nor the call's state (onDestroy skips endAV when subView was never made).
		if (isStart) {// 防止频繁点击进入
			finish();
			return;
		}

		// Zero means no room was passed. A value different from SpKey.ROOM_ID means the stored
		// room is not this one.
		roomId = getIntent().getIntExtra("com.quaratec.peiliao.ROOM_ID", 0);
		if (roomId == 0 || PropertiesUtil.getInstance().getInt(SpKey.ROOM_ID, 0) != roomId) {
			finish();// 房间号异常时返回
		}
		// The handler must exist before startVideo, which can start the traffic sampling that
		// posts to it.
		mHandler = new MyHandler(this);
		initView();
		try {
			mediaPlayer = new MediaPlayer();
			// openFd works only on assets stored uncompressed. On IOException the call goes on
			// without the ring.
			AssetFileDescriptor fileDescriptor = getAssets().openFd("bell_ring.mp3");
			mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			// Closed right after setDataSource has been given the descriptor, offset and length.
			fileDescriptor.close();
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.quaratec.peiliao.QUIT_VIDEO");
		intentFilter.addAction("com.quaratec.peiliao.AV_CHAT_GET");
		intentFilter.addAction("com.quaratec.peiliao.AV_CHAT_GIFT_GET");
		intentFilter.addAction("com.quaratec.peiliao.AV_CHAT_SUCCESS");
		intentFilter.addAction("com.quaratec.peiliao.CREATE_MORRA");
		intentFilter.addAction("com.quaratec.peiliao.MORRA_RESULT");
		intentFilter.addAction("com.quaratec.peiliao.FINISH_GAME");
		intentFilter.addAction("com.quaratec.peiliao.NOTIFICATION");
		// From API 33 the not-exported flag is passed, so only senders within this app reach the
		// receiver. Older versions register without the flag.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, intentFilter);
		}
		// initAgora must set rtcEngine before startVideo uses it, and the headset receiver is
		// registered last.
		subView = new AVSubView(this);
		initAgora();
		startVideo();
		registerHeadsetPlugReceiver();
	}

	/**
	 * Makes this activity the click handler for the head, follow and beauty buttons, then builds
	 * the interaction panel.
	 */
	public void initView() {
		image_userhead.setOnClickListener(this);
		btn_atten.setOnClickListener(this);
		btn_what.setOnClickListener(this);
		initSubView();
	}

	@Override
	public void onResume() {
		super.onResume();
		isStart = true;
		AiAiApplication.getInstance().endHeart();
		// When F.user's id equals F.user_serve's, the header shows F.user_consumed; otherwise it
		// shows F.user_serve.
		initData(F.user_serve.getUserId() == F.user.getUserId() ? F.user_consumed : F.user_serve);
		if (F.user_serve.getUserId() == F.user.getUserId()) {
			// In that case the camera button in the panel is hidden.
			interactionView.setCameraBtnVisible(false);
			subView.beginChargin();
		} else if (F.user_serve != null && F.user_consumed != null) {
			subView.beginChargin();
		}
	}

	/**
	 * Shows the given user's nick and face, and does nothing unless both F.user_serve and
	 * F.user_consumed are set. The follow label changes only when F.attenMap has an entry for the
	 * other party's id; otherwise the layout's text stays.
	 */
	public void initData(UserModel user) {
		if (F.user_serve != null && F.user_consumed != null) {
			text_user_nick.setText(user.getNick());
			GlideImageUtil.setPhotoFast(this, null, user.getFace(), image_userhead, R.drawable.photo_default);
			long userId;
			// The other party is F.user_consumed when F.user is F.user_serve, else F.user_serve.
			// The same choice recurs in onClick and attenActionSuccess.
			if (F.user_serve.getUserId() == F.user.getUserId()) {
				userId = F.user_consumed.getUserId();
			} else {
				userId = F.user_serve.getUserId();
			}
			if (F.attenMap.containsKey(userId)) {
				btn_atten.setText(F.attenMap.get(userId) ? "已关注" : "关注");
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (subView == null) {// closed in onCreate, before it joined a call
			return;
		}
		if (rtcEngine != null) {
			// Pairs with startRecordingService in setupChannel.
			rtcEngine.stopRecordingService(F.Agora_RecordingKey);
		}
		interactionView.dismissMarquee();
		endAV();
		mediaPlayer.release();
		BaseActivity mainActivity = getActivity(MainActivity.class);
		BaseActivity mainGirlActivity = getActivity(MainGirlActivity.class);
		if (mainActivity == null && mainGirlActivity == null) {
			// 主界面都不在时重新启动应用
			Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.quaratec.peiliao");
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(launchIntent);
		}
		interactionView.destroyYuvEnhancer();
		if (interactionView != null) {
			interactionView.onDestroy();
		}
	}

	/**
	 * Undoes the call setup in reverse of onCreate and onResume, ending with leaving the channel.
	 * Leaving leads to onLeaveChannel, which finishes the activity. Clearing every pending handler
	 * message here also ends the traffic loop.
	 */
	private void endAV() {
		isStart = false;
		AiAiApplication.getInstance().beginHeart();
		// Cleared once unregistered, so a second endAV (the join-error dialog, then onDestroy)
		// does not unregister them again.
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		if (headsetPlugReceiver != null) {
			unregisterReceiver(headsetPlugReceiver);
			headsetPlugReceiver = null;
		}
		subView.endChargin();
		mHandler.removeCallbacksAndMessages(null);
		refreshWealth(this);
		// After this, a later QUIT_VIDEO or a new AvActivity carrying the old room id no longer
		// matches.
		PropertiesUtil.getInstance().setInt(SpKey.ROOM_ID, 0);
		rtcEngine.leaveChannel();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_atten:// 关注
			// Follow toggles the current state in F.attenMap. With no entry, it asks to follow and
			// records true at once; attenActionSuccess later sets the label.
			long userId;
			if (F.user_serve.getUserId() == F.user.getUserId()) {
				userId = F.user_consumed.getUserId();
			} else {
				userId = F.user_serve.getUserId();
			}
			if (F.attenMap.containsKey(userId)) {
				subView.attenUser(userId, !F.attenMap.get(userId));
			} else {
				subView.attenUser(userId, true);
				F.attenMap.put(userId, true);
			}
			break;
		case R.id.image_userhead:// 头像
			long otherUserId = F.user_serve.getUserId() == F.user.getUserId() ? F.user_consumed.getUserId() : F.user_serve.getUserId();
			// The second argument is true when F.user is F.user_serve.
			subView.lookUserInfo(otherUserId, F.user_serve.getUserId() == F.user.getUserId());
			interactionView.setLayoutVisible(true, false, false);
			break;
		case R.id.btn_what:// 美颜
			subView.showAVSettingPopup();
			interactionView.setLayoutVisible(true, false, false);
			break;
		case R.id.av_video_glview:// 点击屏幕
			interactionView.setLayoutVisible(true, false, false);
			break;
		default:
			break;
		}
	}

	/**
	 * Takes the first traffic sample and schedules the first speed check five seconds later. When
	 * F.user is F.user_consumed it counts received bytes, otherwise sent bytes. Nothing happens
	 * unless both users are set.
	 */
	private void startNetListener() {
		if (F.user_consumed != null && F.user_serve != null) {
			lastTotalBytes = F.user_consumed.getUserId() == F.user.getUserId() ? getTotalRxBytes() : getTotalTxBytes();
			lastTimeStamp = System.currentTimeMillis();
			mHandler.sendEmptyMessageDelayed(101, 5 * 1000);
		}
	}

	/** 获取总的接收字节数(KB) */
	private long getTotalRxBytes() {
		// Returns 0 when the platform cannot count this app's traffic; otherwise returns the
		// device-wide total of received bytes divided by 1024.
		return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);// 转为KB
	}

	/** 获取总的发送字节数(KB) */
	private long getTotalTxBytes() {
		return TrafficStats.getUidTxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalTxBytes() / 1024);
	}

	/**
	 * The rate is the KB difference times 1000 over the ms difference. For example, 300 KB more
	 * after 5000 ms gives 300 * 1000 / 5000 = 60 KB/s, which is above 20, so message 1 hides the
	 * warning. Only 50 KB in the same time gives 10, so message 2 shows it.
	 */
	private void showNetSpeed() {
		if (F.user_consumed == null || F.user_serve == null) {
			return;
		}
		long nowTotalBytes = F.user_consumed.getUserId() == F.user.getUserId() ? getTotalRxBytes() : getTotalTxBytes();
		long nowTimeStamp = System.currentTimeMillis();
		// Guards the division when two samples fall in the same millisecond. The old sample is
		// kept and no next check is scheduled.
		if (nowTimeStamp - lastTimeStamp == 0) {
			return;
		}
		speed = ((nowTotalBytes - lastTotalBytes) * 1000 / (nowTimeStamp - lastTimeStamp));// 毫秒转换
		lastTimeStamp = nowTimeStamp;
		lastTotalBytes = nowTotalBytes;
		Message msg = new Message();
		if (speed > 20) {
			msg.what = 1;
		} else {
			msg.what = 2;
		}
		Log.e(TAG, "network_speed:" + speed + "kb/s");// 显示网络上传下载速度
		mHandler.sendMessage(msg);
	}

	/**
	 * Hides the warning if it is on screen and schedules the next sample in three seconds.
	 */
	public void hideNetQuality() {
		if (layout_NetworkQuality.isShown()) {
			layout_NetworkQuality.setVisibility(View.GONE);
		}
		mHandler.sendEmptyMessageDelayed(101, 3 * 1000);
	}

	/**
	 * Mirror of hideNetQuality: it shows the warning and keeps the three-second loop going.
	 */
	public void showNetQuality() {
		if (!layout_NetworkQuality.isShown()) {
			layout_NetworkQuality.setVisibility(View.VISIBLE);
		}
		mHandler.sendEmptyMessageDelayed(101, 3 * 1000);
	}

	/**
	 * Reports the call end with both user ids and whether it ended abnormally. Skipped unless both
	 * users are set.
	 */
	public void endVideo(boolean isException) {
		if (F.user_serve != null && F.user_consumed != null) {
			new AVEndTask(this).request(F.user_consumed.getUserId(), F.user_serve.getUserId(), isException);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			subView.showFinishVideo();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	public void setCoinTimes(int coinTimes) {
		subView.setCoinTimes(coinTimes);
	}

	public void setPointTimes(int pointTimes) {
		subView.setPointTimes(pointTimes);
	}

	/**
	 * Called after a follow request returns. The map is updated only for an id already present,
	 * but the label is always updated.
	 */
	public void attenActionSuccess(boolean isFollow) {
		long userId;
		if (F.user_serve.getUserId() == F.user.getUserId()) {
			userId = F.user_consumed.getUserId();
		} else {
			userId = F.user_serve.getUserId();
		}
		if (F.attenMap.containsKey(userId)) {
			F.attenMap.put(userId, isFollow);
		}
		if (isFollow) {
			btn_atten.setText("已关注");
		} else {
			btn_atten.setText("关注");
		}
	}

	/** 初始化界面 */
	private void initSubView() {
		// The panel is built on layout_root and shown inside layout_bottom.
		interactionView = new AVSubInteractionView(this, layout_root);
		layout_bottom.addView(interactionView);

	}

	/** 设置礼物列表 */
	public void setGiftList(List<GiftModel> gifts) {
		interactionView.showGiftDiglog(gifts);
	}

	/** 送礼物 */
	public void sendGift(GiftModel model) {
		boolean isConsumed = F.user.getUserId() == F.user_consumed.getUserId();
		// The recipient is F.user_consumed when F.user is not F.user_consumed, else F.user_serve.
		UserModel user = !isConsumed ? F.user_consumed : F.user_serve;
		if (isConsumed) {
			boolean isEnough = subView.getResCoin() > model.getAiCoin();
			boolean isTimesEnough = subView.getResCoin() - model.getAiCoin() >= (2 * F.user_serve.getRatePrice() / 10);
			if (isEnough && isTimesEnough) {
				sendGift(user, model);
			} else {
				showCustomToast("你的余额不足");
				return;
			}
		} else if (F.user.getAiCoin() > model.getAiCoin()) {
			sendGift(user, model);
		} else {
			showCustomToast("你的余额不足");
			return;
		}
	}

	/**
	 * Sends a count of 1 along with the ids of F.user_consumed and F.user_serve.
	 */
	private void sendGift(UserModel user, GiftModel model) {
		new AVGiftSendTask(this).request(user, model, 1, F.user_consumed.getUserId(), F.user_serve.getUserId());
	}

	// Agora integration
	private void initAgora() {
		// Converts dp to pixels: on a 2.0-density screen, 81 dp becomes 162 px and 122 dp becomes
		// 244 px.
		mThumbnailViewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 81, getResources().getDisplayMetrics());
		mThumbnailViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 122, getResources().getDisplayMetrics());
		setupRtcEngine();
	}

	/**
	 * When F.user is not F.user_consumed, the local preview tile is made and local video is sent.
	 * Otherwise local video starts muted and traffic sampling begins. Either way, audio and remote
	 * video are on and headset monitoring is enabled before the join.
	 */
	private void startVideo() {
		if (F.user_consumed.getUserId() != F.user.getUserId()) {
			ensureLocalViewIsCreated();
			rtcEngine.muteLocalVideoStream(false);
		} else {
			startNetListener();
			rtcEngine.muteLocalVideoStream(true);
		}
		userId = (int) F.user.getUserId();
		rtcEngine.enableVideo();
		rtcEngine.muteLocalAudioStream(false);
		rtcEngine.muteAllRemoteVideoStreams(false);
		rtcEngine.monitorHeadsetEvent(true);
		rtcEngine.monitorBluetoothHeadsetEvent(true);
		// Joins only after the engine is configured; updateAllViews then refreshes any tile
		// already present.
		setupChannel();
		updateAllViews();
	}

	private void setupRtcEngine() {
		// The engine is kept by the application object and reused across calls. It is created with
		// F.Agora_InitKey only when none exists yet.
		rtcEngine = ((AiAiApplication) getApplication()).getRtcEngine();
		if (rtcEngine == null) {
			((AiAiApplication) getApplication()).setRtcEngine(F.Agora_InitKey);
			rtcEngine = ((AiAiApplication) getApplication()).getRtcEngine();
		}
		rtcEngine.setVideoProfile(30, false);
		rtcEngine.setSpeakerphoneVolume(240);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Speakerphone is forced on only when no wired headset is connected; headsetPlugReceiver
		// adjusts it later as plugs change.
		if (!audioManager.isWiredHeadsetOn()) {
			rtcEngine.setEnableSpeakerphone(true);
		}

		((AiAiApplication) getApplication()).setEngineHandlerActivity(this);

	}

	/**
	 * Joins channel roomId, as a string, with uid userId; the result code is only logged.
	 * Recording starts only with a non-blank key, and onDestroy stops it.
	 */
	private void setupChannel() {
		final int result = rtcEngine.joinChannel(F.Agora_VendorKey, roomId + "", "", userId);
		LogUtil.d(RtcEngine.getSdkVersion() + "----" + result);
		if (StringUtil.isNotBlank(F.Agora_RecordingKey)) {
			rtcEngine.startRecordingService(F.Agora_RecordingKey);
		}
	}

	/**
	 * Creates the local tile (uid 0) once and binds the local camera to its surface; a later call
	 * finds the tile and does nothing. If no tile exists yet, setupViewFor places this one full
	 * screen.
	 */
	private void ensureLocalViewIsCreated() {
		ViewGroup vg = findViewFor(0);
		if (vg == null) {
			vg = setupViewFor(0);
			if (vg != null) {
				final SurfaceView canvasView = getVideoSurface(vg, false);
				if (canvasView != null) {
					rtcEngine.enableVideo();
					final int rc = rtcEngine.setupLocalVideo(new VideoCanvas(canvasView));
					if (rc < 0) {
						Log.e("AGORA_SDK", "Failed to call rtcEngine.setupLocalVideo for local preview");
					}
				}
			}
		}
	}

	/**
	 * Holds the single full-screen tile.
	 */
	@Bind(R.id.user_main_view_container) FrameLayout user_main_view_container;
	/**
	 * Holds every other tile as a fixed-size thumbnail.
	 */
	@Bind(R.id.user_remote_views) LinearLayout user_remote_views;

	/**
	 * Checks the full-screen tile first, then each thumbnail, comparing the Integer tag with uid.
	 * Returns null when no tile has that uid.
	 */
	private ViewGroup findViewFor(int uid) {
		ViewGroup gr = (ViewGroup) user_main_view_container.getChildAt(0);
		if (gr == null || (Integer) gr.getTag() != uid) {
			final int child_count = user_remote_views.getChildCount();
			for (int i = 0; i < child_count; i++) {
				gr = (ViewGroup) user_remote_views.getChildAt(i);
				if (gr != null && (Integer) gr.getTag() == uid) {
					return gr;
				}
			}
			return null;
		} else {
			return gr;
		}
	}

	/**
	 * True only when the uid's tile is a thumbnail; false both when it is full screen and when it
	 * is absent.
	 */
	private boolean isSmallViewFor(int uid) {
		ViewGroup gr = (ViewGroup) user_main_view_container.getChildAt(0);
		if (gr == null || (Integer) gr.getTag() != uid) {
			final int child_count = user_remote_views.getChildCount();
			for (int i = 0; i < child_count; i++) {
				final ViewGroup gr1 = (ViewGroup) user_remote_views.getChildAt(i);
				if (gr1 != null && (Integer) gr1.getTag() == uid) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Builds a tile for uid, tags it and adds an empty renderer surface to its anchor; returns
	 * null when the layout has no anchor. Binding the surface to a stream happens elsewhere: in
	 * ensureLocalViewIsCreated for uid 0 and in onFirstRemoteVideoDecoded for others. A remote
	 * tile also restarts traffic sampling.
	 */
	private ViewGroup setupViewFor(int uid) {
		ViewGroup gr;
		boolean videoViewOnTop = false;
		if (uid == 0) {
			gr = createLocalView();
		} else {
			gr = createRemoteView();
			startNetListener();
		}
		FrameLayout anchor = getAnchorPoint(gr, uid == 0);
		if (anchor == null) {
			gr = null;
		} else {
			gr.setTag(uid);
			// The first tile fills the main container. Later ones become thumbnails, and their
			// surfaces are put on top so they draw over the full-screen SurfaceView.
			if (user_main_view_container.getChildCount() == 0) {
				user_main_view_container.addView(gr, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				videoViewOnTop = false;
			} else {
				user_remote_views.addView(gr, new FrameLayout.LayoutParams(mThumbnailViewWidth, mThumbnailViewHeight));
				videoViewOnTop = true;
			}
			SurfaceView canvasView = RtcEngine.CreateRendererView(getApplicationContext());
			canvasView.setZOrderOnTop(videoViewOnTop);
			canvasView.setZOrderMediaOverlay(videoViewOnTop);

			anchor.addView(canvasView);
			updateViewStatus(gr, uid);
		}
		return gr;
	}

	/**
	 * Unbinds the engine from the tile's surface before removing the tile. For a remote uid, every
	 * pending handler message is also dropped, which ends the traffic loop. If the removal leaves
	 * the main container empty, the first thumbnail is promoted, and an empty thumbnail strip is
	 * hidden.
	 */
	private void removeViewFor(int uid) {
		ViewGroup gr = findViewFor(uid);
		if (gr != null) {
			if (uid == 0) {
				rtcEngine.setupLocalVideo(new VideoCanvas(null));
			} else {
				mHandler.removeCallbacksAndMessages(null);
				rtcEngine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
			}
			ViewGroup parent = (ViewGroup) gr.getParent();
			if (parent != null) {
				parent.removeView(gr);
				if (user_remote_views.getChildCount() == 0) {
					user_remote_views.setVisibility(View.GONE);
				}
				if (user_main_view_container.getChildCount() == 0) {
					moveThumbnailVideoToMain();
				}
			}
		}
	}

	/**
	 * Moves the first thumbnail into the empty main container at full size. It clears the tile's
	 * on-top flags so the remaining thumbnails draw over it.
	 */
	private void moveThumbnailVideoToMain() {
		if (user_remote_views.getChildCount() != 0) {
			ViewGroup gr = (ViewGroup) user_remote_views.getChildAt(0);
			user_remote_views.removeView(gr);
			user_main_view_container.addView(gr, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			if (user_remote_views.getChildCount() == 0) {
				user_remote_views.setVisibility(View.GONE);
			}
			int uid = (Integer) gr.getTag();
			SurfaceView c = getVideoSurface(gr, uid == 0);
			if (c != null) {
				c.setZOrderOnTop(false);
				c.setZOrderMediaOverlay(false);
			}
		}
	}

	/**
	 * Local and remote tiles use the same layout, so the lookups by id in this class treat both
	 * kinds alike.
	 */
	private ViewGroup createLocalView() {
		return (ViewGroup) getLayoutInflater().inflate(R.layout.sub_viewlet_remote_user, null);
	}

	private ViewGroup createRemoteView() {
		return (ViewGroup) getLayoutInflater().inflate(R.layout.sub_viewlet_remote_user, null);
	}

	/**
	 * 将被点击的小窗口画面与主画面互换（语音通话时不处理）
	 */
	public void onSwitchRemoteUsers(View view) {
		if (CALLING_TYPE_VOICE == callingType) {
			return;
		}

		final ViewGroup thumbView = (ViewGroup) (view.getParent());
		if (thumbView == null) {
			return;
		}

		final ViewGroup mainView = (ViewGroup) user_main_view_container.getChildAt(0);
		if ((mainView == null) || (mainView.getTag() == thumbView.getTag())) {
			return;
		}

		final ViewGroup thumbParent = (ViewGroup) (thumbView.getParent());
		if (thumbParent == null) {
			return;
		}

		int pos = thumbParent.indexOfChild(thumbView);
		thumbParent.removeView(thumbView);
		user_main_view_container.removeView(mainView);
		thumbParent.addView(mainView, pos, new FrameLayout.LayoutParams(mThumbnailViewWidth, mThumbnailViewHeight));
		user_main_view_container.addView(thumbView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		SurfaceView c;

		c = getVideoSurface(thumbView, false);
		if (c != null) {
			c.setZOrderOnTop(false);
			c.setZOrderMediaOverlay(false);
		}

		c = getVideoSurface(mainView, true);
		if (c != null) {
			c.setZOrderOnTop(true);
			c.setZOrderMediaOverlay(true);
		}

	}

	/**
	 * Refreshes every remote tile's status; the local tile (tag 0) is skipped.
	 */
	private void updateAllViews() {
		RelativeLayout mainVideo = (RelativeLayout) user_main_view_container.getChildAt(0);
		if (mainVideo != null && (Integer) mainVideo.getTag() != 0) {
			updateViewStatus(mainVideo, (Integer) mainVideo.getTag());
		}

		final int child_count = user_remote_views.getChildCount();
		for (int i = 0; i < child_count; i++) {
			RelativeLayout remoteVideo = (RelativeLayout) user_remote_views.getChildAt(i);
			if (remoteVideo != null && (Integer) remoteVideo.getTag() != 0) {
				updateViewStatus(remoteVideo, (Integer) remoteVideo.getTag());
			}
		}
	}

	/**
	 * For uid 0, the mic and name views are hidden. For a remote uid, the mic icon follows isMuted
	 * and the name shows the uid, though both stay hidden. The video surface is visible only when
	 * callingType is video.
	 */
	private void updateViewStatus(ViewGroup view, int uid) {
		if (view != null) {
			if (uid == 0) {
				View mic = view.findViewById(R.id.viewlet_remote_video_voice);
				if (mic != null) {
					mic.setVisibility(View.GONE);
				}
				TextView name = (TextView) view.findViewById(R.id.remote_user_name);
				if (name != null) {
					name.setVisibility(View.GONE);
				}
			} else {
				View mic = view.findViewById(R.id.viewlet_remote_video_voice);
				if (mic != null) {
					mic.setBackgroundResource(isMuted ? R.drawable.ic_room_voice_red : R.drawable.ic_room_voice_grey);
					mic.setVisibility(View.GONE);
				}
				TextView name = (TextView) view.findViewById(R.id.remote_user_name);
				if (name != null) {
					name.setText(String.valueOf(uid));
					name.setVisibility(View.GONE);
				}
				final SurfaceView sv = getVideoSurface(view, false);
				if (CALLING_TYPE_VIDEO == callingType) {
					sv.setVisibility(View.VISIBLE);
				} else {
					sv.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Returns the first child of the tile's anchor, which setupViewFor fills with the renderer
	 * surface; null when there is no anchor. isLocal does not change the lookup.
	 */
	private SurfaceView getVideoSurface(ViewGroup view, boolean isLocal) {
		FrameLayout fl = getAnchorPoint(view, isLocal);
		return fl == null ? null : isLocal ? (SurfaceView) fl.getChildAt(0) : (SurfaceView) fl.getChildAt(0);
	}

	private FrameLayout getAnchorPoint(ViewGroup view, boolean isLocal) {
		return !isLocal ? (FrameLayout) view.findViewById(R.id.viewlet_anchor) : (FrameLayout) view.findViewById(R.id.viewlet_anchor);
	}

	/**
	 * 切换远端音频静音状态并刷新各画面的状态
	 */
	public void onMuteRemoteUsers(View view) {
		isMuted = !isMuted;
		rtcEngine.muteAllRemoteAudioStreams(isMuted);

		RelativeLayout mainVideo = (RelativeLayout) user_main_view_container.getChildAt(0);
		if (mainVideo != null && (Integer) mainVideo.getTag() != 0) {
			updateViewStatus(mainVideo, (Integer) mainVideo.getTag());
		}

		final int child_count = user_remote_views.getChildCount();
		for (int i = 0; i < child_count; i++) {
			RelativeLayout remoteVideo = (RelativeLayout) user_remote_views.getChildAt(i);
			if (remoteVideo != null && (Integer) remoteVideo.getTag() != 0) {
				updateViewStatus(remoteVideo, (Integer) remoteVideo.getTag());
			}
		}
	}

	@Override
	public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
		userId = uid;
		((AiAiApplication) getApplication()).setIsInChannel(true);
		if (interactionView != null) {// 美颜框架初始化
			interactionView.onOrOffYuvEnhancer();
		}
		String cTime = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss").format(Calendar.getInstance().getTime());
	}

	@Override
	public void onError(final int err) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (err == 101) {
					isCorrect = false;
					errorCount++;
					if (errorCount == 1) {
						new NormalDialog(AvActivity.this).builder().setMsgCenter().setMsg("额，很抱歉\n没能成功进入视频房间", false).setPositiveButton("搞什么飞机!", new OnClickListener() {

							@Override
							public void onClick(View v) {
								endAV();
							}
						}).show();
						;
						AlertDialog.Builder builder = new AlertDialog.Builder(AvActivity.this);
						builder.setCancelable(false).setMessage("").setPositiveButton(getString(R.string.error_confirm), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								rtcEngine.leaveChannel();
							}
						}).show();
						builder.create();
					}
				}
			}
		});

	}

	@Override
	public synchronized void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final ViewGroup vg = findViewFor(uid);
				if (vg != null) {
					final SurfaceView canvasView = getVideoSurface(vg, false);
					if (canvasView != null) {
						rtcEngine.enableVideo();

						final int rc = (uid == 0) ? rtcEngine.setupLocalVideo(new VideoCanvas(canvasView)) : rtcEngine.setupRemoteVideo(new VideoCanvas(canvasView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
						if (rc < 0) {
							Log.e("AGORA_SDK", "Failed to call rtcEngine.setupRemoteVideo for user " + uid);
						}
					}
				}
			}
		});
	}

	@Override
	public synchronized void onUserJoined(final int uid, int elapsed) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.e("AGORA_SDK", "onUserJoined: " + uid);
				// uid 在 300~500 之间或为负数时不处理
				if (uid >= 300 && uid <= 500) {
					return;
				}
				if (uid < 0) {
					return;
				}
				if (F.user != null && F.user_consumed != null && rtcEngine != null && F.user.getUserId() == F.user_consumed.getUserId()) {// 关闭摄像头
					interactionView.doSometingDelay(new Runnable() {

						@Override
						public void run() {
							rtcEngine.muteLocalVideoStream(true);
						}
					}, 500);
				}

				final ViewGroup vg = findViewFor(uid);
				if (vg != null) {
					if (F.user.getUserId() == F.user_serve.getUserId()) {
						user_remote_views.setVisibility(View.GONE);
					}
				} else {
					ViewGroup view = setupViewFor(uid);
					if (view == null) {
						if (F.user.getUserId() == F.user_serve.getUserId()) {
							user_remote_views.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}

	@Override
	public void onUserOffline(final int uid) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				removeViewFor(uid);
			}
		});
	}

	@Override
	public void onUpdateSessionStats(IRtcEngineEventHandler.RtcStats stat) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	@Override
	public void onUserMuteVideo(final int uid, final boolean muted) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final ViewGroup gr = findViewFor(uid);
				boolean isSmall = isSmallViewFor(uid);
				if (gr != null) {
					final SurfaceView sv = getVideoSurface(gr, uid == 0);
					sv.setVisibility(muted ? View.GONE : View.VISIBLE);
					user_remote_views.setVisibility(muted ? View.GONE : View.VISIBLE);
					if (!isSmall && muted) {
						View gr_s = user_remote_views.getChildAt(0);
						if (gr_s != null) {
							onSwitchRemoteUsers(gr_s.findViewById(R.id.viewlet_anchor));
						}

					}
				}
			}
		});
	}

	@Override
	public void onUserMuteAudio(final int uid, final boolean muted) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

			}
		});
	}

	@Override
	public void onNetworkQuality(int quality) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	@Override
	public void onAudioQuality(final int uid, final int quality, final short delay, final short lost) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					View remoteView = findViewFor(uid);
					if (remoteView != null) {
						switch (quality) {
						case 1:
							((ImageView) remoteView.findViewById(R.id.viewlet_remote_video_signal)).setImageResource(R.drawable.ic_room_signal_three);
							break;
						case 2:
						case 3:
							((ImageView) remoteView.findViewById(R.id.viewlet_remote_video_signal)).setImageResource(R.drawable.ic_room_signal_two);
							break;
						case 4:
						case 5:// 较差
							((ImageView) remoteView.findViewById(R.id.viewlet_remote_video_signal)).setImageResource(R.drawable.ic_room_signal_one);
							break;
						case 6:
							((ImageView) remoteView.findViewById(R.id.viewlet_remote_video_signal)).setImageResource(R.drawable.ic_room_signal_none);
							break;
						}
					}
				} catch (Exception e) {
				}
			}
		});

	}

	@Override
	public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				((AiAiApplication) getApplication()).setIsInChannel(false);
				((AiAiApplication) getApplication()).setChannelTime(0);
				finish();
			}
		});
	}

	/**
	 * Toggles local video. muteLocalVideoStream receives !isCameraDisable, so with the camera off
	 * (true) it unmutes. The flag and the button flip only on a non-negative result. When the
	 * camera goes off while the local tile is full screen, the first thumbnail is swapped in,
	 * which moves the local tile to the strip. The strip is then emptied and hidden.
	 */
	public void cameraOnorOff() {
		AiAiUtil.showDebugToast(this, isCameraDisable ? "打开摄像头" : "关闭摄像头");
		ensureLocalViewIsCreated();
		if (rtcEngine != null) {
			int result = rtcEngine.muteLocalVideoStream(!isCameraDisable);
			if (result >= 0) {
				isCameraDisable = !isCameraDisable;
				interactionView.setBtnCamera(isCameraDisable);
				ViewGroup gr = (ViewGroup) user_main_view_container.getChildAt(0);
				if (isCameraDisable) {
					if (gr != null && (Integer) gr.getTag() == 0) {// 切换画面
						View gr_s = user_remote_views.getChildAt(0);
						if (gr_s != null) {
							onSwitchRemoteUsers(gr_s.findViewById(R.id.viewlet_anchor));
						}

					}
					user_remote_views.removeAllViews();
					user_remote_views.setVisibility(View.GONE);
				} else {
					user_remote_views.setVisibility(View.VISIBLE);
				}

			} else {
				showCustomToast(isCameraDisable ? "打开摄像头失败" : "关闭摄像头失败");
			}
		}
	}

	//监听耳机/蓝牙耳机的插入
	private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)){//蓝牙
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				int headsetState = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
				if (headsetState == BluetoothProfile.STATE_DISCONNECTED) {

				}
			} else if (Intent.ACTION_HEADSET_PLUG.equals(action)){//有线耳机
				if ( intent.hasExtra("state")){
					if (intent.getIntExtra("state", 0) == 0){
						rtcEngine.setEnableSpeakerphone(true); //打开扬声器
					}
					else {
						rtcEngine.setEnableSpeakerphone(false); //关闭扬声器—听筒播放
					}
				}
			}
		}
	};

	/**
	 * The same receiver gets three filters; the single unregisterReceiver call in endAV removes
	 * all of them.
	 */
	private void registerHeadsetPlugReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetPlugReceiver, intentFilter);

		intentFilter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
		registerReceiver(headsetPlugReceiver, intentFilter);

		intentFilter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
		registerReceiver(headsetPlugReceiver, intentFilter);
	}

	/**
	 * Set in setupRtcEngine to check for a wired headset.
	 */
	private AudioManager audioManager;
	// 显示输赢接口
	public void showGameDialog(long mid) {
		if (interactionView != null) {
			interactionView.showGameDialog(mid);
		}
	}

	public void dismissGameDialog() {
		if (interactionView != null) {
			interactionView.dismissGameDialog();
		}
	}

	public void setMorraCheck(byte type) {
		if (interactionView != null) {
			interactionView.setMorraCheck(type);
		}
	}

	public void setResult(MorraResultModel model) {
		if (interactionView != null) {
			interactionView.setResult(model);
		}
	}

	public void showSmallCard(GameCardModel model) {
		if (interactionView != null) {
			interactionView.showSmallCard(model);
		}
	}

	/** 广播获取消息 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d(TAG, "WL_DEBUG onReceive action = " + action);
			if (action.equals("com.quaratec.peiliao.QUIT_VIDEO")) {
				int roomId = intent.getIntExtra("RoomNum", 0);
				if (roomId != PropertiesUtil.getInstance().getInt(SpKey.ROOM_ID, 0))

					return;
				Toast.makeText(AvActivity.this, "对方已退出视频通讯", Toast.LENGTH_SHORT).show();
				finish();
			}
			if (action.equals("com.quaratec.peiliao.AV_CHAT_GET")) {
				TIMMessage message = JsonUtil.Json2T(intent.getStringExtra("Message"), TIMMessage.class);
				interactionView.addMessage(message, false);
			}

			if (action.equals("com.quaratec.peiliao.AV_CHAT_GIFT_GET")) {
				TIMMessage message = JsonUtil.Json2T(intent.getStringExtra("Message"), TIMMessage.class);
				interactionView.addMessage(message, false);
			}
			if (action.equals("com.quaratec.peiliao.AV_CHAT_SUCCESS")) {
				TIMMessage message = JsonUtil.Json2T(intent.getStringExtra("Message"), TIMMessage.class);
				interactionView.addMessage(message, true);
			}

			if (action.equals("com.quaratec.peiliao.CREATE_MORRA")) {
				long mid = intent.getLongExtra("mid", 0);
				showGameDialog(mid);
			}
			if (action.equals("com.quaratec.peiliao.MORRA_RESULT")) {
				SystemMsgModel message = (SystemMsgModel) intent.getSerializableExtra("Message");
				if (message == null || message.getResultStr() == null) {
					showCustomToast("猜拳结果有异常");
					dismissGameDialog();
					return;
				}
				MorraResultModel morraResult = JsonUtil.Json2T(message.getResultStr(), MorraResultModel.class);
				AvActivity.this.setResult(morraResult);
			}
			if (action.equals("com.quaratec.peiliao.FINISH_GAME")) {
				dismissGameDialog();
			}
			if (action.equals("com.quaratec.peiliao.NOTIFICATION")) {
				interactionView.showMarquee();
			}
		}

	};

	@Override
	public void showMessage(TIMMessage message) {
		if (message != null) {
			for (int i = 0; i < message.getElementCount(); i++) {
				TIMElem elem = message.getElement(i);

				switch (elem.getType()) {
				case Custom:
					TIMCustomElem customElem = (TIMCustomElem) elem;
					final String data = AiAiUtil.getMessageContent(customElem);

					if (!StringUtil.isBlank(data)) {
						ChatDo chat = JsonUtil.Json2T(data, ChatDo.class);
					}

					break;
				default:
					break;
				}

			}
		}

	}

	@Override
	public void showMessage(List<TIMMessage> messages) {

	}

	@Override
	public void clearAllMessage() {

	}

	@Override
	public void onSendMessageSuccess(TIMMessage message) {
		// Success and failure both send the same NEW_MESSAGE broadcast.
		sendBroadcast(new Intent("com.quaratec.peiliao.NEW_MESSAGE"));
	}

	@Override
	public void onSendMessageFail(int code, String desc, TIMMessage message) {
		sendBroadcast(new Intent("com.quaratec.peiliao.NEW_MESSAGE"));
	}

	@Override
	public void showDraft(TIMMessageDraft draft) {}
}
