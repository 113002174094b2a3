/*
 * Video message item. View setup adds a square thumbnail, half the screen wide, to the bubble.
 * Filling decodes the content as a ChatVideo, loads the friend's avatar as the thumbnail and sets
 * a tap action that opens MediaPreviewActivity on the video URL. The decoded ChatVideo is passed
 * from filling to the click handler as a tag on the thumbnail view.
 */
package com.quaratec.peiliao.ui.chat.message;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.chat.ChatSo;
import com.quaratec.peiliao.model.chat.ChatVideo;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.recorder.MediaPreviewActivity;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;
import com.quaratec.peiliao.widget.glide.GlideRoundTransform;
import com.quaratec.peiliao.widget.image.RoundedCornerImageView;
import com.tencent.TIMMessage;

/*
 * 视频
 */
public class VideoMessageItem extends BaseMessageItem implements View.OnLongClickListener, View.OnClickListener {

    private RoundedCornerImageView message_video;
    /**
     * Hides the base activity field; both are set to the same context.
     */
    BaseActivity activity;

    public VideoMessageItem(TIMMessage msg, ChatSo chat, BaseActivity context, UserModel friend) {
        super(msg, chat, context, friend);
        this.chat = chat;
        this.activity = context;
    }

    @Override
    protected void onInitViews() {
        View view = mInflater.inflate(R.layout.message_video, null);
        message_video = (RoundedCornerImageView) view.findViewById(R.id.message_video);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) message_video.getLayoutParams();
        // Width and height are both half of BaseActivity.mScreenWidth, so a 1080-pixel-wide screen
        // gives a 540 by 540 thumbnail.
        rlp.width = BaseActivity.mScreenWidth / 2;
        rlp.height = BaseActivity.mScreenWidth / 2;
        message_video.setLayoutParams(rlp);
        layout_content.addView(view);
    }

    @Override
    protected void onFillMessage() {
        // Content that does not decode to a ChatVideo leaves the thumbnail with no click listener,
        // so taps on it do nothing.
        ChatVideo vo = JsonUtil.Json2T(chat.getContent(), ChatVideo.class);
        if (vo != null) {
            // Without a friend no image is loaded, but the tap action is still set.
            if (friend != null)
                GlideImageUtil.setPhotoFast(activity, GlideRoundTransform.getInstance(activity), friend.getFace(), message_video, R.drawable.photo_default);

            message_video.setTag(R.id.image_tag, vo);
            message_video.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_video:
                ChatVideo cv = (ChatVideo) v.getTag(R.id.image_tag);
                if (cv != null) {
                    if (StringUtil.isNotBlank(cv.getMediaUrl())) {
                        // Passes the friend's face, or an empty string, as image, the video URL as
                        // output, state 0 and autostart on. A blank URL opens nothing.
                        activity.startActivity(new Intent(activity, MediaPreviewActivity.class).putExtra("image", friend != null ? friend.getFace() : "").putExtra("output", cv.getMediaUrl()).putExtra("state", 0).putExtra("isAutoStart", true));
                    }
                }
                break;
        }
    }


    @Override
    public boolean onLongClick(View v) {
        return true;
    }

}
