/*
 * Stand-in for the Agora video SDK's io.agora.rtc.IRtcEngineEventHandler (the SDK is not served in a
 * matching version). Only the callbacks the app's video.MessageHandler forwards; all are empty here.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Session statistics handed to onLeaveChannel and onUpdateSessionStats. */
    public static class RtcStats {
        /** Seconds spent in the channel. */
        public int totalDuration;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onError(int err) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid) {
    }

    public void onUpdateSessionStats(RtcStats stats) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onNetworkQuality(int quality) {
    }

    public void onAudioQuality(int uid, int quality, short delay, short lost) {
    }
}
