/*
 * Shows a voice message as a fixed "[语音]" label and plays its audio on tap. onFillMessage stores
 * the message content, the audio URL, as a view tag under R.id.image_tag. onClick reads that tag
 * back from the clicked view and streams it through one MediaPlayer shared by every voice item.
 * Starting a new playback releases the previous player first, so at most one voice plays at a
 * time.
 */
package com.quaratec.peiliao.ui.chat.message;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.chat.ChatSo;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.ScreenUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.tencent.TIMMessage;

/**
 * @ClassName: VoiceMessageItem
 * @Description: 处理语音消息，内容为语音地址，点击播放
 */
public class VoiceMessageItem extends BaseMessageItem implements View.OnClickListener, View.OnLongClickListener {

    private TextView mTvVoice;
    /**
     * Static, so all instances share it; whichever item was tapped last owns it.
     */
    private static MediaPlayer player;

    public VoiceMessageItem(TIMMessage msg, ChatSo chat, BaseActivity context, UserModel friend) {
        super(msg, chat, context, friend);
    }

    @Override
    protected void onInitViews() {
        mTvVoice = new TextView(activity);
        mTvVoice.setTextSize(15);
        mTvVoice.setText("[语音]");
        mTvVoice.setOnClickListener(this);
        mTvVoice.setOnLongClickListener(this);
        layout_content.addView(mTvVoice);
    }

    @Override
    protected void onFillMessage() {
        if (chat == null) {
            return;
        }
        mTvVoice.setTextColor(activity.getResources().getColor(msg.isSelf() ? R.color.text_default_d : R.color.white));
        mTvVoice.setPadding(ScreenUtil.dip2px(activity, 20), ScreenUtil.dip2px(activity, 10), ScreenUtil.dip2px(activity, 20), ScreenUtil.dip2px(activity, 10));
        // Without this tag, for example when chat is null, a tap reads a null URL and returns at
        // once.
        mTvVoice.setTag(R.id.image_tag, chat.getContent());
    }

    @Override
    public void onClick(View v) {
        String url = (String) v.getTag(R.id.image_tag);
        if (StringUtil.isBlank(url)) {
            return;
        }
        // 同一时间只播放一条语音
        if (player != null) {
            player.release();
            player = null;
        }
        // Any exception while setting up the player shows a toast instead of playing.
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Preparation runs asynchronously so loading the URL does not block the UI thread;
            // playback begins in onPrepared above.
            player.prepareAsync();
        } catch (Exception e) {
            activity.showCustomToast("语音播放失败");
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press so nothing else handles it.
        return true;
    }
}
