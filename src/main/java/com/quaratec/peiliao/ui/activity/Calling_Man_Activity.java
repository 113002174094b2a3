/*
 * Runs the screen shown while a call request to another user is pending: the user's video or photo
 * on top, with a wave animation, a ringtone and the user's details below. onCreate reads the
 * called user and page index from the Intent, builds the views, registers for the agree and refuse
 * broadcasts and sends the request with MainApplyVideoTask. The public methods callSuccess,
 * callFail, endVideo and showAnotherServer switch between the calling panel and the failure panel
 * through layoutChange. MyHandler turns a 60-second wait into a timeout and a 3-second delay into
 * the failure panel. isStateFail decides whether ending the call sends a cancel request to the
 * server.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gelitenight.waveview.library.WaveView;
import com.quaratec.peiliao.Constant;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.task.AVAnotherServerTask;
import com.quaratec.peiliao.net.task.AVBeginTask;
import com.quaratec.peiliao.net.task.MainApplyVideoTask;
import com.quaratec.peiliao.net.task.MainCancelVideoTask;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.DateUtil;
import com.quaratec.peiliao.util.PropertiesUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.util.WaveHelper;
import com.quaratec.peiliao.widget.dialog.CircularProgressDrawable;
import com.quaratec.peiliao.widget.glide.GlideCircleTransform;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;
import com.quaratec.peiliao.widget.glide.GlideRoundTransform;
import com.quaratec.peiliao.widget.image.CircularImage;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.IOException;
import java.lang.ref.WeakReference;

//男用户呼叫下的页面
public class Calling_Man_Activity extends BaseActivity implements UniversalVideoView.VideoViewCallback {

    /**
     * Filled by ButterKnife.bind(this) in onCreate, so none of these views may be used before that
     * call.
     */
    @Bind(R.id.layout_top)
    FrameLayout layout_top;//全部布局
    @Bind(R.id.image_bg)
    ImageView image_bg;//视频背景图
    @Bind(R.id.btn_video_play)
    ImageView btn_video_play;//控制视频播放按钮
    @Bind(R.id.videoView)
    UniversalVideoView videoView;
    @Bind(R.id.media_controller)
    UniversalMediaController media_controller;

    @Bind(R.id.layout_calling_btn)
    LinearLayout layout_calling_btn;//正在呼叫中视图
    @Bind(R.id.wave)
    WaveView wave;//水波纹进度条
    @Bind(R.id.image_user)
    CircularImage image_user;//服务人员头像
    @Bind(R.id.text_user_nick)
    TextView text_user_nick;//服务人员昵称
    @Bind(R.id.text_user_intro)
    TextView text_user_intro;//服务人员介绍

    @Bind(R.id.layout_fail_btn)
    LinearLayout layout_fail_btn;//超时或拨号失败视图
    @Bind(R.id.text_video)
    TextView text_video;//超时或拨号失败提示文字
    @Bind(R.id.btn_another_server)
    RelativeLayout btn_another_server;//更换另一个服务人员按钮
    @Bind(R.id.iv_another_server)
    ImageView iv_another_server;//另一个服务人员头像

    //音频文件
    MediaPlayer mediaPlayer;
    //呼叫人员信息
    UserModel user;
    //分页索引
    int position = -1;

    //UI相关
    //水波纹
    private WaveHelper mWaveHelper;
    /**
     * Created in onCreate. The receiver and onDestroy remove all of its pending messages.
     */
    MyHandler myHandler;
    //首次进入呼叫页面，判断是否手动退出了视频
    boolean isFirstOpen = true;
    //失败状态（true时，结束会话时，后台不通知结束）
    private boolean isStateFail;


    /**
     * Order matters here: views must be bound and user read before initView and calling use them,
     * and myHandler must exist before the receiver is registered because onReceive calls into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calling_man);

        ButterKnife.bind(this);
        user = (UserModel) getIntent().getSerializableExtra("user");
        // Falls back to -1 when the extra is absent; -1 is also what OnClick passes when it opens
        // the screen for another user.
        position = getIntent().getIntExtra("position", -1);

        initView();

        myHandler = new MyHandler(this);

        // Both actions go to one receiver, which tells them apart by getAction.
        IntentFilter filter = new IntentFilter(Constant.RECEIVER_AGREE_VIDEO);
        filter.addAction(Constant.RECEIVER_REFUSE_VIDEO);
        registerReceiver(replyReceiver, filter);

        //拨号
        calling();

    }

    // The host's answer, broadcast by MCTIMMessageListener: agree enters the room, refuse shows the failure view at once.
    private final BroadcastReceiver replyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pending timeout and failure messages are dropped first, so a late 100 or 101 cannot
            // override the answer that just arrived.
            myHandler.removeCallbacksAndMessages(null);
            if (Constant.RECEIVER_AGREE_VIDEO.equals(intent.getAction())) {
                // RoomNum defaults to 0 when the extra is missing.
                new AVBeginTask(Calling_Man_Activity.this).request(F.user.getUserId(), user.getUserId(), intent.getIntExtra("RoomNum", 0));
            } else {
                // Marked failed before layoutChange, so a later endVideo skips the cancel request.
                isStateFail = true;
                layoutChange(true);
            }
        }
    };

    /**
     * If F.user or the called user is missing, the profile part is skipped. The panels and the
     * wave are still set up, so mWaveHelper exists for onResume and onDestroy.
     */
    private void initView() {
        if (F.user != null && user != null) {
            //定义大小
            RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) layout_top.getLayoutParams();
            // Makes the header square, since its height equals the screen width. A 1080-pixel-wide
            // screen gives a 1080 x 1080 area.
            topLayoutParams.width = mScreenWidth;
            topLayoutParams.height = mScreenWidth;
            layout_top.setLayoutParams(topLayoutParams);

            //如果有视频显示视频，没有就显示呼叫UI
            if (user.getMediaUrls() != null && user.getMediaUrls().size() > 0 && !StringUtil.isBlank(user.getMediaUrls().get(0))) {
                initVideo();
            } else {
                GlideImageUtil.setPhotoFast(Calling_Man_Activity.this, GlideRoundTransform.getInstance(Calling_Man_Activity.this), user.getFace(), image_bg, AiAiUtil.getHeadDefaultCirclePhoto(user.getSex()));
                startBelling();
            }

            //服务人员头像
            GlideImageUtil.setPhotoFast(Calling_Man_Activity.this, GlideCircleTransform.getInstance(Calling_Man_Activity.this), user.getFace(), image_user, AiAiUtil.getHeadDefaultCirclePhoto(user.getSex()));


            //昵称
            text_user_nick.setText(user.getNick());
            // Age is the birth2Age result truncated to an int, followed by height and three
            // measurements joined with dashes, for example "24岁 165cm 三围 84-60-88".
            text_user_intro.setText((int) (DateUtil.birth2Age(user.getBirth())) + "岁 " + user.getHeight() + "cm 三围 " + user.getBust() + "-" + user.getWaistline() + "-" + user.getHipline());
        }

        //按钮显示
        layout_fail_btn.setVisibility(View.GONE);
        layout_calling_btn.setVisibility(View.VISIBLE);

        //水波纹的颜色
        wave.setBorder(0, getResources().getColor(R.color.theme_n));
        wave.setWaveColor(getResources().getColor(R.color.theme_n), getResources().getColor(R.color.theme_p));
        wave.setShapeType(WaveView.ShapeType.SQUARE);
        mWaveHelper = new WaveHelper(wave, 0.2f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate; onPause does not stop the
        // wave.
        mWaveHelper.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * One handler serves five buttons; btn_another_server carries its target user in the view tag
     * set by showAnotherServer.
     */
    @OnClick({R.id.btn_video_play, R.id.btn_another_server, R.id.btn_refuse, R.id.btn_chang_sever, R.id.btn_reconnect})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_video_play://播放视频
                // Toggles playback. Starting the video silences the ringtone, and pausing triggers
                // the onPause player callback, which may start the ringtone again.
                if (videoView.isPlaying()) {
                    btn_video_play.setVisibility(View.VISIBLE);
                    videoView.pause();
                } else {
                    btn_video_play.setVisibility(View.GONE);
                    videoView.start();
                    stopBelling();
                }
                break;
            case R.id.btn_another_server://另一个服务人员头像点击
                // The tag stays null until showAnotherServer runs, and in that case the tap does
                // nothing.
                UserModel model = (UserModel) v.getTag();
                if (model != null) {
                    // Opens a new screen for the other user and finishes this one, whose onDestroy
                    // then unregisters the receiver and stops the sound.
                    startActivity(new Intent(this, Calling_Man_Activity.class).putExtra("position", -1).putExtra("user", model));
                    finish();
                }
                break;

            case R.id.btn_refuse://拒绝呼叫（结束呼叫）
                // Sends the cancel request unless the call is already marked failed, and resets
                // the stored room id to 0.
                endVideo(false);
                finish();
                // finish() only schedules the screen's destruction, so the global F.user_serve and
                // F.user_consumed are still cleared afterwards.
                F.user_serve = null;
                F.user_consumed = null;
                break;
            case R.id.btn_chang_sever://换个人（前一个页面）
                // Unlike btn_refuse, this closes the screen without endVideo, so no cancel request
                // is sent and the stored room id is kept.
                finish();
                F.user_serve = null;
                F.user_consumed = null;
                break;
            case R.id.btn_reconnect://重新连接
                //隐藏另一个服务人员按钮
                btn_another_server.setVisibility(View.GONE);
                //拨号
                isStateFail = false;
                layoutChange(false);
                calling();
                break;
        }
    }

    /**
     * Shows the other-user button only for a non-null model, and stores the model as the tag that
     * OnClick reads. btn_reconnect hides the button again.
     */
    public void showAnotherServer(UserModel model) {
        if (model != null) {
            btn_another_server.setVisibility(View.VISIBLE);
            GlideImageUtil.setPhotoFast(Calling_Man_Activity.this, GlideCircleTransform.getInstance(Calling_Man_Activity.this), model.getFace(), iv_another_server, R.drawable.photo_default);
            btn_another_server.setTag(model);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the wave started in onResume and unregisters the receiver registered in
        // onCreate.
        mWaveHelper.cancel();
        unregisterReceiver(replyReceiver);
        if (videoView != null && videoView.isPlaying()) {
            mSeekPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        stopBelling();
        // Removes pending messages so a delayed timeout or failure message cannot call into the
        // destroyed screen.
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * When both users are known, Back sends a cancel request with the timeout flag false whatever
     * isStateFail holds. It then resets the stored room id and consumes the key. Other keys go to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (F.user != null && user != null) {
                    new MainCancelVideoTask(Calling_Man_Activity.this).request(F.user.getUserId(), user.getUserId(), user.getHxNick(), PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, 0), false);
                }
                PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, 0);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initVideo() {
        // The photo is a placeholder until onStart hides it. The video path is set later, inside
        // setVideoAreaSize.
        GlideImageUtil.setPhotoFast(Calling_Man_Activity.this, null, user.getFace(), image_bg, R.drawable.photo_default);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
        ImageView progress_dialog = (ImageView) view.findViewById(R.id.progress_dialog);
        //加载圈圈
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(getResources().getColor(R.color.theme_n), 5);
        progress_dialog.setImageDrawable(circularProgressDrawable);
        circularProgressDrawable.start();
        media_controller.setOnLoadingView(view);
        videoView.setMediaController(media_controller);

        setVideoAreaSize();
        videoView.setVideoViewCallback(this);
        //播放完成后循环播放
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
        btn_video_play.setVisibility(View.GONE);
        videoView.start();

    }

    private void setVideoAreaSize() {
        // Posted to the view's queue, so it runs after the current setup pass. The path is set
        // inside the same runnable, after the resize.
        layout_top.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams videoLayoutParams = layout_top.getLayoutParams();
                videoLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = mScreenWidth;
                layout_top.setLayoutParams(videoLayoutParams);
                videoView.setVideoPath(user.getMediaUrls().get(0));
                videoView.requestFocus();
            }
        });
    }

    //==========================播放器控制===========================//
    @Override
    public void onScaleChange(boolean isFullscreen) {
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        // Shows the play icon again. The ringtone resumes only while the calling panel is on
        // screen, not on the failure panel.
        btn_video_play.setVisibility(View.VISIBLE);
        btn_video_play.setImageResource(R.drawable.btn_record_play_n);
        if (layout_calling_btn.isShown()) {//正在呼叫时
            startBelling();
        }
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        // The first playback hides the background photo; nothing in this class shows image_bg
        // again.
        image_bg.setVisibility(View.GONE);
        btn_video_play.setImageResource(R.drawable.btn_record_pause_n);
        btn_video_play.setVisibility(View.GONE);
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
    }

    /**
     * Bundle key under which onSaveInstanceState stores mSeekPosition and onRestoreInstanceState
     * reads it back.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    //视频播放保存的当前位置
    int mSeekPosition = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
    }

    //===========================逻辑业务=============================//
    private void calling() {
        // Does nothing when no user came with the Intent; otherwise the request carries the user
        // and the page index.
        if (user != null) {
            new MainApplyVideoTask(this).request(user, position);
        }
    }

    /**
     * 呼叫失败
     * @param errorMsg 错误提示文字
     */
    public void callFail(String errorMsg, boolean isStateFail) {
        // The caller's flag is stored as given, so callFail(msg, false) still lets a later
        // endVideo notify the server.
        this.isStateFail = isStateFail;
        // Drops any pending message, including a running 60-second timeout, so that only the
        // 3-second switch to the failure panel remains.
        myHandler.removeCallbacksAndMessages(null);
        //3秒后切换到错误界面
        myHandler.sendEmptyMessageDelayed(101, 3000);
        //显示错误提示
        text_video.setText(errorMsg);
    }

    /**
     * A failure also asks for another user to offer and stops the ringtone. On the calling panel,
     * the first call after entry leaves the sound alone because initView already chose video or
     * ringtone. Later calls start the ringtone unless the video is playing.
     */
    public void layoutChange(boolean isFail) {
        //如果错误，获取另一个服务人员
        if (isFail && user != null)
            new AVAnotherServerTask(Calling_Man_Activity.this).request(user.getUserId(), user.getSex());

        layout_fail_btn.setVisibility(isFail ? View.VISIBLE : View.GONE);
        layout_calling_btn.setVisibility(isFail ? View.GONE : View.VISIBLE);

        if (isFail)
            stopBelling();
        else if (videoView.isPlaying() || isFirstOpen) {
            isFirstOpen = false;
        } else {
            startBelling();
        }
    }

    /**
     * Arms a 60-second timeout. Message 100 then calls endVideo(true) unless an answer or callFail
     * removes it first.
     */
    public void callSuccess() {
        layoutChange(false);
        myHandler.sendEmptyMessageDelayed(100, 60 * 1000);
    }

    //结束通话，isTimeout为true时为呼叫超时
    public void endVideo(boolean isTimeout) {
        //isStateFail为true时不通知后台结束
        if (!isStateFail && F.user != null && user != null) {
            // Sends the stored room id (0 when none is stored) and the timeout flag with the
            // cancel request.
            new MainCancelVideoTask(Calling_Man_Activity.this).request(F.user.getUserId(), user.getUserId(), user.getHxNick(), PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, 0), isTimeout);
        }
        //呼叫超时，显示错误界面
        if (isTimeout) {
            // On timeout the failure panel and the other-user request come first; then text_video
            // is overwritten with the timeout text.
            layoutChange(true);
            text_video.setText("呼叫超时了,对方可能不在手机旁\n您可再呼叫一次或换人");
        } else {
            // An end without timeout clears the stored room id; a timeout keeps it.
            PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, 0);
        }
    }

    //播放铃声
    private void startBelling() {
        // A new player is built only when none exists or the current one is silent, so repeated
        // calls while ringing do not stack players.
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            try {
                mediaPlayer = new MediaPlayer();
                // openFd gives an offset and a length into the package file, so all three values
                // go to setDataSource. The descriptor is closed once the source is set.
                AssetFileDescriptor fileDescriptor = getAssets().openFd("kiss_the_rain.mp3");
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                fileDescriptor.close();
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Restarts on completion, so the ringtone loops until stopBelling.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void stopBelling() {
        // Releases and nulls the player, so the next startBelling builds a fresh one.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Static and holding only a weak reference, so delayed messages do not keep the activity
     * alive. Message 100 ends the call as a timeout, and message 101 shows the failure panel.
     */
    static class MyHandler extends Handler {

        WeakReference<Calling_Man_Activity> mActivityWeakReference;

        MyHandler(Calling_Man_Activity activity) {
            mActivityWeakReference = new WeakReference<Calling_Man_Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100://呼叫超时
                    mActivityWeakReference.get().endVideo(true);
                    break;
                case 101://呼叫失败
                    mActivityWeakReference.get().layoutChange(true);
                    break;
            }
        }
    }
}
