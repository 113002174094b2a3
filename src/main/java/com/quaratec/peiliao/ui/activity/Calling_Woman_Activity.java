/*
 * Incoming-call screen for the serving user. It wakes the device and shows over the lock screen,
 * works out the room number and the caller, plays a looping ringtone and sends one reply. The
 * caller lives in the shared F.user_consumed, and the room number is written to the stored ROOM_ID
 * so the call screen can match it. Accepting and refusing both go through reply, which isReplied
 * limits to one request. Refusing, including the back key, also clears the stored room, the shared
 * caller and the serving user.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.getui.VideoNotificationModel;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.task.MainReplyVideoTask;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.PropertiesUtil;
import com.quaratec.peiliao.widget.glide.GlideCircleTransform;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;

//女用户（服务方）来电页面
public class Calling_Woman_Activity extends BaseActivity implements View.OnClickListener {

    ImageView image_bg;//背景头像
    ImageView image_user;//呼叫人头像
    TextView text_user_nick;//呼叫人昵称
    View btn_accept;//接听
    View btn_refuse;//拒绝

    //铃声
    MediaPlayer mediaPlayer;
    //房间号
    int roomNum;
    //已经回复过（接听或拒绝），避免重复请求
    boolean isReplied = false;

    /**
     * Started by AiAiApplication on SENDER_VIDEO_INVITE ("roomId"), by StartActivity ("roomId" and
     * the EXTRA_BUNDLE notification) and by PushDemoReceiver (EXTRA_BUNDLE only). The caller is
     * F.user_consumed; when only the notification is there, it is built from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //锁屏时也显示，并点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_calling_woman);

        image_bg = (ImageView) findViewById(R.id.image_bg);
        image_user = (ImageView) findViewById(R.id.image_user);
        text_user_nick = (TextView) findViewById(R.id.text_user_nick);
        btn_accept = findViewById(R.id.btn_accept);
        btn_refuse = findViewById(R.id.btn_refuse);
        btn_accept.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);

        VideoNotificationModel notification = (VideoNotificationModel) getIntent().getSerializableExtra("com.quaratec.peiliao.EXTRA_BUNDLE");
        // The room number comes from the "roomId" extra, else the notification, else the stored
        // ROOM_ID, else 0; a push for room 1203 with no extra gives 1203.
        int defaultRoom = notification != null ? notification.getRoomNum() : PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, 0);
        roomNum = getIntent().getIntExtra("roomId", defaultRoom);
        // AvActivity only enters a room equal to the stored ROOM_ID; the notification paths do
        // not store it, so it is stored here.
        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, roomNum);

        // Built only when no caller is set yet, so an existing F.user_consumed wins over the
        // notification; the current user becomes the serving user.
        if (F.user_consumed == null && notification != null) {
            F.user_serve = F.user;
            F.user_consumed = new UserModel();
            F.user_consumed.setFace(notification.getFace());
            F.user_consumed.setNick(notification.getNick());
            F.user_consumed.setUserId(notification.getUserId());
            F.user_consumed.setHxNick(notification.getHxNick());
        }

        if (F.user == null || F.user_consumed == null) {
            //没有登录用户或呼叫人，无法接听
            finish();
            return;
        }

        UserModel user = F.user_consumed;
        GlideImageUtil.setPhotoFast(this, null, user.getFace(), image_bg, AiAiUtil.getHeadDefaultRoundPhoto(user.getSex()));
        GlideImageUtil.setPhotoFast(this, GlideCircleTransform.getInstance(this), user.getFace(), image_user, AiAiUtil.getHeadDefaultCirclePhoto(user.getSex()));
        text_user_nick.setText(user.getNick());

        // Starts ringing only after the caller is known; the early-return paths above never ring.
        startBelling();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_accept://接听
                reply(true);
                break;
            case R.id.btn_refuse://拒绝
                refuse();
                break;
        }
    }

    /**
     * MainReplyVideoTask enters the room (AvActivity) and finishes this screen when agree is true;
     * it also finishes it when the request fails.
     */
    private void reply(boolean agree) {
        if (isReplied || F.user == null || F.user_consumed == null) {
            return;
        }
        // Set before the request, so a second tap while it is in flight does nothing.
        isReplied = true;
        // The ringtone stops as soon as either answer is given, before the request completes.
        stopBelling();
        new MainReplyVideoTask(this).request(F.user_consumed.getUserId(), F.user_consumed.getHxNick(), F.user.getUserId(), agree, roomNum);
    }

    private void refuse() {
        //已接听时不再拒绝
        if (isReplied) {
            return;
        }
        // reply(false) sends the refusal and sets isReplied; the local cleanup below runs without
        // waiting for the answer.
        reply(false);
        // Zeroing ROOM_ID means the call screen will no longer match this room.
        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, 0);
        finish();
        // Cleared after finish() because finish only schedules destruction; onDestroy later just
        // stops the ringtone.
        F.user_serve = null;
        F.user_consumed = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键等同于拒绝；已接听时等待结果（MainReplyVideoTask 会关闭本页面）
            refuse();
            // Returning true consumes the key, so the default back handling can't close the screen
            // without a reply.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the player on every way out, including the early finish in onCreate.
        stopBelling();
        super.onDestroy();
    }

    //播放铃声（循环）
    private void startBelling() {
        // A new player is created whenever none is playing; stopBelling nulls the field, so
        // ringing can start again.
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            try {
                mediaPlayer = new MediaPlayer();
                AssetFileDescriptor fileDescriptor = getAssets().openFd("kiss_the_rain.mp3");
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                // Closed right after setDataSource, which has already taken the offset and length
                // it needs.
                fileDescriptor.close();
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                //铃声播放失败不影响接听
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private void stopBelling() {
        if (mediaPlayer != null) {
            // stop is called only while playing, but release always runs, and the null lets
            // startBelling create a fresh player.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
