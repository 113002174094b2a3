/*
 * Fills a grid of video entries. An item with user id 0 is an "add video" slot that opens
 * MediaRecorderActivity when tapped. Any other item shows the video cell with an under-review
 * label when its state is 0, its duration as mm:ss and a thumbnail loaded from F.user's face.
 * Tapping that cell opens MediaPreviewActivity only when the item's state is 1.
 */
package com.quaratec.peiliao.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.user.UserMedia;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.recorder.MediaPreviewActivity;
import com.quaratec.peiliao.ui.recorder.MediaRecorderActivity;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;
import com.quaratec.peiliao.widget.glide.GlideRoundTransform;

public class VideoGridViewAdapter extends BGAAdapterViewAdapter<UserMedia> {

    BaseActivity activity;
    public VideoGridViewAdapter(BaseActivity activity) {
        super(activity, R.layout.item_girl_video);
        this.activity=activity;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, UserMedia model) {
        if(model.getUserId()==0){
            //添加视频
            viewHolderHelper.setVisibility(R.id.layout_video, View.GONE);
            View addVideo = viewHolderHelper.getView(R.id.text_add_video);
            addVideo.setVisibility(View.VISIBLE);

            addVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(new Intent(activity,MediaRecorderActivity.class));
                }
            });
        }else {
            viewHolderHelper.setVisibility(R.id.layout_video, View.VISIBLE);
            viewHolderHelper.setVisibility(R.id.text_add_video, View.GONE);
            viewHolderHelper.setVisibility(R.id.text_auditing,model.getState()==0?View.VISIBLE:View.GONE)
            .setText(R.id.text_video_duration, getDuration(model.getDuration()));
            ImageView video=viewHolderHelper.getImageView(R.id.image_video);
            GlideImageUtil.setPhotoFast(activity,GlideRoundTransform.getInstance(activity), F.user.getFace(),video, R.drawable.photo_default);
            // The listener reads the model from the view's tag when tapped, so it acts on the
            // model from the latest bind.
            video.setTag(R.id.image_tag, model);
            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserMedia model = (UserMedia) view.getTag(R.id.image_tag);
                    if (model.getState()==1) {
                        // The preview gets the media URL, F.user's face, the whole UserMedia and a
                        // fixed state of 1.
                        activity.startActivity(new Intent(activity, MediaPreviewActivity.class).putExtra("output", model.getMediaUrl()).putExtra("image", F.user.getFace()).putExtra("UserMedia", model).putExtra("state",1));
                    }
                }
            });
        }
    }

    /**
     * Whole seconds are split into minutes and seconds, each padded to two digits. For example,
     * 125 gives "02:05". Minutes are not wrapped into hours, so 3725 gives "62:05".
     */
    public String getDuration(int duration){
        int minute=duration / 60;
        int second=duration % 60;

        return (minute<10?("0"+minute):minute) + ":" + (second<10?("0"+second):second);
    }

}
