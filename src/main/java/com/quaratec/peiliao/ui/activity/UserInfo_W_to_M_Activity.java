/*
 * Shows a user's profile, fetched by id, with an optional square intro video, and lets the viewer
 * start a call that depends on coin balance, or follow and unfollow the user. onCreate binds the
 * views and sends UserInfoTask with the tUserId extra. initData receives the result, stores
 * userWrap and user, and fills the views, and setImage then decides whether to set up the video.
 * Taps arrive in onClick: the follow toggle goes out through attenUser, and attenActionSuccess
 * applies the new follow state to the stored wrapper and the label. The video widget reports back
 * through the VideoViewCallback methods, and playback is paused in onPause.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.enums.AuthStateEnum;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.model.user.UserWrap;
import com.quaratec.peiliao.net.task.AttenUserTask;
import com.quaratec.peiliao.net.task.UserInfoTask;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.util.SystemUtil;
import com.quaratec.peiliao.widget.dialog.CircularProgressDrawable;
import com.quaratec.peiliao.widget.glide.GlideCircleTransform;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;
import com.quaratec.peiliao.widget.image.CircularImage;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

/**
 * Implements VideoViewCallback so the video widget can report pause and start here. onPause and
 * onStart swap the play button and the preview image to match.
 */
public class UserInfo_W_to_M_Activity extends BaseActivity implements UniversalVideoView.VideoViewCallback {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and set to null on unbind, so they
     * are null before bind and after unbind.
     */
    @Bind(R.id.text_user_nick)
    TextView text_user_nick;
    @Bind(R.id.text_auth)
    ImageView text_auth;
    @Bind(R.id.image_user_info_head)
    CircularImage image_user_info_head;
    @Bind(R.id.image_user_head_blur)
    ImageView image_user_head_blur;
    @Bind(R.id.layout_bottom)
    RelativeLayout layout_bottom;

    @Bind(R.id.layout_chat)
    RelativeLayout layout_chat;
    @Bind(R.id.layout_av)
    RelativeLayout layout_av;

    @Bind(R.id.text_user_id)
    TextView text_user_id;
    @Bind(R.id.text_user_height)
    TextView text_user_height;
    @Bind(R.id.text_user_weight)
    TextView text_user_weight;
    @Bind(R.id.text_user_like)
    TextView text_user_like;
    @Bind(R.id.text_user_aim)
    TextView text_user_aim;
    @Bind(R.id.text_user_hobby)
    TextView text_user_hobby;
    @Bind(R.id.text_user_bwh)
    TextView text_user_bwh;
    @Bind(R.id.text_user_type)
    TextView text_user_type;

    @Bind(R.id.layout_boy_info)
    LinearLayout layout_boy_info;
    @Bind(R.id.layout_girl_info)
    LinearLayout layout_girl_info;
    @Bind(R.id.text_atten)
    TextView text_atten;
    @Bind(R.id.layout_atten)
    RelativeLayout layout_atten;

    @Bind(R.id.layout_sex_color)
    LinearLayout layout_sex_color;
    @Bind(R.id.image_sex)
    ImageView image_sex;
    @Bind(R.id.text_age)
    TextView text_age;
    @Bind(R.id.layout_top)
    RelativeLayout layout_top;

    @Bind(R.id.ll_sanwei)
    LinearLayout ll_sanwei;
    @Bind(R.id.ll_leixing)
    LinearLayout ll_leixing;

    /**
     * Bound to the id iv_w_m_atten. It holds the follow icon, which initData and
     * attenActionSuccess always switch together with text_atten.
     */
    @Bind(R.id.iv_w_m_atten)
    ImageView iv_atten;

    /**
     * One handler serves all six views and picks its case by view id. In the play toggle the still
     * preview is shown together with the button, so it covers the video only while nothing plays.
     * The onStart and onPause callbacks then set the same views again.
     */
    @OnClick({R.id.btn_video_play, R.id.layout_av, R.id.back, R.id.layout_chat, R.id.more, R.id.layout_atten})
    void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_video_play:
                if (videoView.isPlaying()) {
                    btn_video_play.setVisibility(View.VISIBLE);
                    image_preview.setVisibility(View.VISIBLE);
                    videoView.pause();
                } else {
                    btn_video_play.setVisibility(View.GONE);
                    image_preview.setVisibility(View.GONE);
                    videoView.start();
                }
                break;

            case R.id.layout_av:
                // A call is allowed only when the user's coin balance covers at least one unit of
                // the rate. Example: rate 30 and balance 30 starts the call, balance 29 opens the
                // recharge dialog. user stays null until initData runs, so a tap before the
                // profile loads does nothing.
                if (user == null)
                    break;
                if (user.getRatePrice() <= F.user.getAiCoin()) {
                    // The network is checked only after the balance. A user who is short of coins
                    // therefore sees the recharge dialog even when offline.
                    if (SystemUtil.isNetworkConnected(this))
                        startActivity(new Intent(UserInfo_W_to_M_Activity.this,
                                Calling_Man_Activity.class)
                                .putExtra("position", -1)
                                .putExtra("user", user));
                    else
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.notify_no_network),
                                Toast.LENGTH_SHORT).show();
                } else {
                    showRechargeDialog();
                }

                break;

            case R.id.back:
                finish();
                break;
            case R.id.layout_chat:
                showCustomToast("敬请期待!");
                break;

            // Sends the opposite of the current follow flag, so each tap toggles. The flag changes
            // only in attenActionSuccess, so taps made before that runs send the same request
            // again.
            case R.id.layout_atten:
                if (userWrap != null && userWrap.getExt() != null
                        && userWrap.getUser() != null)
                    attenUser(userWrap.getUser().getUserId(), !userWrap.getExt()
                            .isFollow());

                break;
        }

    }

    @Bind(R.id.media_controller)
    UniversalMediaController media_controller;
    @Bind(R.id.video_layout)
    FrameLayout video_layout;
    @Bind(R.id.image_preview)
    ImageView image_preview;
    @Bind(R.id.btn_video_play)
    ImageView btn_video_play;
    @Bind(R.id.videoView)
    UniversalVideoView videoView;

    /**
     * mSeekPosition is written to the instance state, read back on restore, and updated in onPause
     * with the current playback position.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    int mSeekPosition = 0;

    /**
     * Both stay null until initData gets a non-null wrapper. onClick checks them before it uses
     * them.
     */
    UserModel user;
    UserWrap userWrap;

    /**
     * Read from the isAVing intent extra. When it is true, initData hides the chat and call
     * buttons.
     */
    boolean isAVing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_woman_to_man);
        ButterKnife.bind(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A missing tUserId extra requests id 0. Until initData runs, the views keep their layout
        // defaults and the tap handlers that need user or userWrap do nothing.
        new UserInfoTask(this).request(getIntent().getLongExtra("tUserId", 0));

        isAVing = getIntent().getBooleanExtra("isAVing", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Callback for UserInfoTask. A null wrapper is ignored and the screen keeps its layout
     * defaults. If the wrapper is not null, getUser() is dereferenced without a check; a null
     * getExt() shows the user as not followed.
     */
    public void initData(UserWrap userWrap) {
        if (userWrap != null) {
            this.userWrap = userWrap;
            this.user = userWrap.getUser();

            // Hides the bottom bar when the profile's id equals F.user's id. For example, if both
            // ids are 1001 the bar is GONE, and if they differ it is VISIBLE.
            layout_bottom
                    .setVisibility(user.getUserId() == F.user.getUserId() ? View.GONE
                            : View.VISIBLE);

            GlideImageUtil.setPhotoFast(UserInfo_W_to_M_Activity.this,
                    GlideCircleTransform.getInstance(UserInfo_W_to_M_Activity.this),
                    user.getFace(), image_user_info_head,
                    R.drawable.photo_default);
            // The id is turned into a String because TextView has no setText(long), and an int
            // would be read as a string resource id.
            text_user_id.setText("" + user.getUserId());
            text_user_nick.setText(user.getNick());
            text_user_height.setText(user.getHeight() + "cm");
            text_user_weight.setText(user.getWeight() + "公斤");

            // setImage must run after user and userWrap are set, because it reads user.getFace()
            // and the wrapper's ext.
            setImage();
            // Makes the header a square as wide as the screen. With mScreenWidth at 1080, the
            // header becomes 1080x1080.
            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) layout_top
                    .getLayoutParams();
            llp.width = mScreenWidth;
            llp.height = mScreenWidth;
            layout_top.setLayoutParams(llp);

            text_auth.setVisibility(user.getAuth() == AuthStateEnum.AUTH.getType() ? View.VISIBLE
                    : View.GONE);

            AiAiUtil.setUserSexAndAge(layout_sex_color, text_age, image_sex,
                    user.getBirth(), user.getSex());

            text_user_like.setText(user.getLikeTypeStr());
            text_user_aim.setText(user.getPurposeStr());
            text_user_hobby.setText(user.getHobbiesStr());
            // Joins the three measurements with hyphens. For example, 86, 60 and 88 give
            // "86-60-88".
            text_user_bwh.setText(user.getBust() + "-" + user.getWaistline()
                    + "-" + user.getHipline());
            text_user_type.setText(user.getGirlTypeStr());
            // Only sex values 2 and 1 are handled here. Any other value leaves ll_sanwei and
            // ll_leixing as the layout set them, while both info blocks below are hidden.
            if (user.getSex() == 2) {
                ll_sanwei.setVisibility(View.VISIBLE);
                ll_leixing.setVisibility(View.VISIBLE);
            } else if (user.getSex() == 1) {
                ll_sanwei.setVisibility(View.GONE);
                ll_leixing.setVisibility(View.GONE);
            }


            layout_atten.setVisibility(View.VISIBLE);
            layout_boy_info
                    .setVisibility(user.getSex() == 1 ? View.VISIBLE : View.GONE);
            layout_girl_info
                    .setVisibility(user.getSex() == 2 ? View.VISIBLE : View.GONE);


            // A null ext counts as not followed. The label and icon below use this same flag.
            boolean isFollow = userWrap.getExt() != null && userWrap.getExt().isFollow();
            text_atten
                    .setText(isFollow ? "已关注" : "关注");
            iv_atten.setImageDrawable(getResources().getDrawable(isFollow ? R.drawable.girls_info_atten_p
                    : R.drawable.girls_info_atten_n));

            layout_chat.setVisibility(isAVing ? View.GONE : View.VISIBLE);
            layout_av.setVisibility(isAVing ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Loads the face into the blurred background, using a placeholder chosen by sex. The video
     * area is shown only when ext has a non-blank media URL. Otherwise the area is hidden and
     * initVideo never runs, so the video widgets stay unconfigured.
     */
    private void setImage() {
        GlideImageUtil.setPhotoFast(UserInfo_W_to_M_Activity.this, null,
                user.getFace(), image_user_head_blur,
                AiAiUtil.getHeadDefaultCirclePhoto(user.getSex()));

        if (userWrap != null && userWrap.getExt() != null
                && !StringUtil.isBlank(userWrap.getExt().getMediaUrl())) {
            initVideo();
            setVideoVisibility(true);
        } else {
            setVideoVisibility(false);
        }
    }

    /**
     * 关注/取消关注
     *
     * @param tUserId
     * @param isFollow true：关注；false：取消关注
     */
    public void attenUser(long tUserId, boolean isFollow) {
        new AttenUserTask(this).request(tUserId, isFollow);
    }

    /**
     * Expects initData to have stored a userWrap with non-null ext and user. The stored flag is
     * updated first, so the next tap on layout_atten sends the opposite request.
     */
    public void attenActionSuccess(boolean isFollow) {
        userWrap.getExt().setFollow(isFollow);

        // Only refreshes an id that is already in F.attenMap. An id that is not yet in the map is
        // not added.
        if (F.attenMap.containsKey(userWrap.getUser().getUserId()))
            F.attenMap.put(userWrap.getUser().getUserId(), isFollow);

        if (isFollow) {
            text_atten.setText("已关注");
            iv_atten.setImageDrawable(getResources().getDrawable(
                    R.drawable.girls_info_atten_p));
        } else {
            text_atten.setText("关注");
            iv_atten.setImageDrawable(getResources().getDrawable(
                    R.drawable.girls_info_atten_n));
        }
    }

    /**
     * Sizes the video and the preview as squares of mScreenWidth using one shared params object.
     * It then shows the face as the preview still and gives the controller a spinning loading
     * view.
     */
    private void initVideo() {
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        flp.width = mScreenWidth;
        flp.height = mScreenWidth;
        videoView.setLayoutParams(flp);
        image_preview.setLayoutParams(flp);
        GlideImageUtil.setPhotoFast(UserInfo_W_to_M_Activity.this, null,
                userWrap.getUser().getFace(), image_preview,
                R.drawable.photo_default);

        // Inflated with a null parent, so the layout_ attributes on the root of dialog_progress
        // are not applied.
        View loadingView = LayoutInflater.from(this).inflate(
                R.layout.dialog_progress, null);
        ImageView progress_dialog = (ImageView) loadingView
                .findViewById(R.id.progress_dialog);
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(
                getResources().getColor(R.color.theme_n), 5);
        progress_dialog.setImageDrawable(circularProgressDrawable);
        // Started here so the spinner is already animating whenever the controller shows the
        // loading view.
        circularProgressDrawable.start();

        media_controller.setOnLoadingView(loadingView);
        videoView.setMediaController(media_controller);
        // The video path is set inside the runnable that this method posts, so loading begins
        // after the current layout pass and not at this line.
        setVideoAreaSize();
        videoView.setVideoViewCallback(this);
        // When playback ends, the preview and play button come back, and the button gets
        // btn_record_play rather than the btn_record_play_n used on pause.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                image_preview.setVisibility(View.VISIBLE);
                btn_video_play.setImageResource(R.drawable.btn_record_play);
                btn_video_play.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setVideoAreaSize() {
        // Posting moves the resize and setVideoPath onto the view's message queue, where they run
        // after the current layout work.
        video_layout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams videoLayoutParams = video_layout
                        .getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = mScreenWidth;
                video_layout.setLayoutParams(videoLayoutParams);
                // Reads ext again without a check. This is sound because setImage calls initVideo
                // only when ext and a non-blank URL are present.
                videoView.setVideoPath(userWrap.getExt().getMediaUrl());
                videoView.requestFocus();
            }
        });
    }

    private void setVideoVisibility(boolean isShow) {
        video_layout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {

    }

    /**
     * Shows the play button with its paused image. The preview still stays hidden here, since only
     * the onClick toggle brings it back on pause.
     */
    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        // Video pause
        btn_video_play.setVisibility(View.VISIBLE);
        btn_video_play.setImageResource(R.drawable.btn_record_play_n);
    }

    /**
     * Hides the preview and the play button once playback starts. The pause image set here is
     * hidden along with the button.
     */
    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        // Video start/resume to play
        image_preview.setVisibility(View.GONE);
        btn_video_play.setImageResource(R.drawable.btn_record_pause_n);
        btn_video_play.setVisibility(View.GONE);
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the last recorded position so that it survives recreation of the activity.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The framework calls this only when saved state exists, so the bundle is not null here.
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the position only while playing. A paused or never-started video keeps the
        // earlier value, such as 0. The null check covers the case where the fields are not bound.
        if (videoView != null && videoView.isPlaying()) {
            mSeekPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }
}
