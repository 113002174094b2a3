/*
 * Extends GirlFriendModel with listing data and also acts as a ListItem that drives inline video
 * playback for its row. A caller first binds the row's TextureVideoView, cover image and play
 * button with bindView. The list visibility helper then calls getVisibilityPercents, setActive and
 * deactivate, while startVideo and stopVideo start or stop playback directly. The private mState
 * records idle, active or deactivated, and setVideoPath reads it to decide whether to start
 * playing right after a new path is set.
 */
package com.quaratec.peiliao.model.main;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.quaratec.peiliao.util.StringUtil;
import com.waynell.videolist.visibility.items.ListItem;
import com.waynell.videolist.widget.TextureVideoView;

/**
 * 女神列表的model
 *
 */
public class HotGirlFriendModel extends GirlFriendModel implements ListItem {

    /**
     * 视频播放地址
     */
    private String mediaUrl;

    /**
     * 显示图片
     */
    private String showPic;

    /**
     * 显示星级
     */
    private double starLevel;

    /**
     * 状态
     */
    private byte state;

    /**
     * 价格
     */
    private long ratePrice;

    //---------------video holder start -------------------
    private ImageView mVideoCover;
    private TextureVideoView mVideoView;
    private ImageView btn_play;
    private static final int STATE_IDLE= 0;
    private static final int STATE_ACTIVED= 1;
    private static final int STATE_DEACTIVED= 2;
    private int mState= STATE_IDLE;

    /**
     * 用于计算可见比例的矩形
     */
    private final Rect mCurrentViewRect= new Rect();

    public long getRatePrice() {
        return ratePrice;
    }

    public void setRatePrice(long ratePrice) {
        this.ratePrice = ratePrice;
    }

    public String getShowPic() {
        return showPic;
    }

    public void setShowPic(String showPic) {
        this.showPic = showPic;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public double getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(double starLevel) {
        this.starLevel = starLevel;
    }

    /**
     * Must run before the playback methods; until then the views are null, and startVideo,
     * setActive, deactivate and stopVideo skip their calls on them.
     */
    public void bindView(TextureVideoView videoView, ImageView videoCover, ImageView btn_play) {
        this.mVideoView = videoView;
        this.mVideoCover = videoCover;
        this.btn_play = btn_play;
    }

    /**
     * Also overwrites mediaUrl; a null path leaves the player untouched, and playback starts at
     * once only when the item is already active.
     */
    public void setVideoPath(String videoPath) {
        this.mediaUrl= videoPath;
        if(mediaUrl!=null) {
            mVideoView.setVideoPath(mediaUrl);
            if(mState== STATE_ACTIVED) {
                mVideoView.start();
            }
        }
    }

    public void startVideo() {
        if(mVideoView!=null) {
            mVideoView.setVideoPath(mediaUrl);
            mState= STATE_ACTIVED;
            mVideoView.start();
        }
        if(mVideoCover!=null) {
            mVideoCover.setVisibility(View.VISIBLE);
            // The play button is shown only when mediaUrl is not blank, so a row without video
            // hides it.
            btn_play.setVisibility(StringUtil.isBlank(mediaUrl)?View.GONE:View.VISIBLE);
            mVideoCover.setAlpha(1f);
        }
    }

    private boolean viewIsPartiallyHiddenBottom(int height) {
        // True when the visible part ends above the view's bottom edge, meaning the lower part is
        // clipped.
        return mCurrentViewRect.bottom> 0 && mCurrentViewRect.bottom< height;
    }

    private boolean viewIsPartiallyHiddenTop() {
        return mCurrentViewRect.top> 0;
    }

    @Override
    public int getVisibilityPercents(View currentView) {
        // Starts at 100, so a fully visible view, with top 0 and bottom equal to height, passes
        // both checks and keeps this value.
        int percents= 100;
        if(currentView== null || mCurrentViewRect== null) {
            percents= 0;
            return percents;
        }
        // Fills the reused rect with the visible region in the view's own coordinates, so top and
        // bottom are measured from its top edge.
        currentView.getLocalVisibleRect(mCurrentViewRect);
        int height= currentView.getHeight();
        if( viewIsPartiallyHiddenTop() ) {
            // Example: height 200 and top 50 give (200 - 50) * 100 / 200 = 75; integer division
            // truncates, so height 201 with top 1 gives 99.
            percents= (height - mCurrentViewRect.top)* 100/height;
        } else if( viewIsPartiallyHiddenBottom(height) ) {
            // Example: bottom 120 with height 200 gives 120 * 100 / 200 = 60.
            percents= mCurrentViewRect.bottom* 100/height;
        }
        return percents;
    }

    @Override
    public void setActive(View currentView, int newActiveViewPosition) {
        Log.e("VideoListItem",  "setActive "+ newActiveViewPosition +" path "+ mediaUrl );
        mState= STATE_ACTIVED;
        // mState becomes active even without a view or url, so a later setVideoPath on a bound
        // view starts playback.
        if(mVideoView!=null && !StringUtil.isBlank(mediaUrl)) {
            mVideoView.setVideoPath(mediaUrl);
            mVideoView.start();
        }
    }

    @Override
    public void deactivate(View currentView, int position) {
        Log.e("VideoListItem",   "deactivate "+position);
        mState= STATE_DEACTIVED;
        if(mVideoView!=null) {
            mVideoView.stop();
        }
        if(mVideoCover!=null) {
            mVideoCover.setVisibility(View.VISIBLE);
            btn_play.setVisibility(StringUtil.isBlank(mediaUrl)?View.GONE:View.VISIBLE);
            mVideoCover.setAlpha(1f);
        }
    }

    public void stopVideo(){
        mState= STATE_DEACTIVED;
        if(mVideoView!=null) {
            mVideoView.stop();
        }
        if(mVideoCover!=null) {
            mVideoCover.setVisibility(View.VISIBLE);
            btn_play.setVisibility(StringUtil.isBlank(mediaUrl)?View.GONE:View.VISIBLE);
            mVideoCover.setAlpha(1f);
        }
    }
}
