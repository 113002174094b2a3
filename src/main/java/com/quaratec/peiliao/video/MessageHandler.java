/*
 * Receives the real-time engine's callbacks and forwards each one unchanged to the activity last
 * given to setActivity. An event is dropped when no activity is set. Every override follows the
 * same steps: read the field into a local, null-check it, then call the same-named method on the
 * activity.
 */
package com.quaratec.peiliao.video;

import com.quaratec.peiliao.ui.activity.BaseActivity;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 声网引擎回调：转给当前设置的页面(setActivity)，没有页面时忽略
 */
public class MessageHandler extends IRtcEngineEventHandler {

	/**
	 * Each callback copies this field into a local before checking it, so the null check and the
	 * forwarded call use the same reference even if setActivity replaces it between them.
	 */
	private BaseActivity mHandlerActivity;

	/**
	 * Replaces the target for all later callbacks. Passing null turns every handler into a no-op.
	 */
	public void setActivity(BaseActivity activity) {
		this.mHandlerActivity = activity;
	}

	@Override
	public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
		BaseActivity activity = mHandlerActivity;
		if (activity != null) {
			activity.onJoinChannelSuccess(channel, uid, elapsed);
		}
	}

	@Override
	public void onError(int err) {
		BaseActivity activity = mHandlerActivity;
		if (activity != null) {
			activity.onError(err);
		}
	}

	@Override
	public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
		BaseActivity activity = mHandlerActivity;
		if (activity != null) {
			activity.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
		}
	}

	@Override
	public void onUserJoined(int uid, int elapsed) {
		BaseActivity activity = mHandlerActivity;
		if (activity != null) {
			activity.onUserJoined(uid, elapsed);
		}
	}

	@Override
	public void onUserOffline(int uid) {
		BaseActivity activity = mHandlerActivity;
		if (activity != null) {
			activity.onUserOffline(uid);
		}
	}

	@Override
	public void onUpdateSessionStats(IRtcEngineEventHandler.RtcStats stats) {
		BaseActivity activity = mHandlerActivity;
		if (activity != null) {
			activity.onUpdateSessionStats(stats);
		}
	}

	@Override
	public void onUserMuteVideo(int uid, boolean muted) {
		BaseActivity activity = mHandlerActivity;
		if (activity != null) {
			activity.onUserMuteVideo(uid, muted);
		}
	}

	@Override
	public void onUserMuteAudio(int uid, boolean muted) {
		BaseActivity activity = mHandlerActivity;
		if (activity != null) {
			activity.onUserMuteAudio(uid, muted);
		}
	}

	@Override
	public void onNetworkQuality(int quality) {
		BaseActivity activity = mHandlerActivity;
		if (activity != null) {
			activity.onNetworkQuality(quality);
		}
	}

	@Override
	public void onAudioQuality(int uid, int quality, short delay, short lost) {
		BaseActivity activity = mHandlerActivity;
		if (activity != null) {
			activity.onAudioQuality(uid, quality, delay, lost);
		}
	}

	@Override
	public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
		BaseActivity activity = mHandlerActivity;
		if (activity != null) {
			activity.onLeaveChannel(stats);
		}
	}
}
