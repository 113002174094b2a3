/*
 * Plays one video, taken from the "output" extra, in a square area as wide as the screen, with a
 * cover image from the "image" extra shown over it until playback starts. The "state" extra sets
 * the mode of the top-right button. In UPLOAD mode the button uploads the file in the background
 * and hands the returned path to UserAuthTask or UploadVideoIntroTask. In MYSELF mode it confirms
 * and then deletes the UserMedia through DeleteVideoIntroTask. In OTHER mode the button is hidden.
 * The play/pause button only toggles the player; its icon is changed by the VideoViewCallback
 * onStart/onPause methods and by the completion listener.
 */
package com.quaratec.peiliao.ui.recorder;

import android.accounts.NetworkErrorException;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.user.UserMedia;
import com.quaratec.peiliao.net.OkhttpUploadHelper;
import com.quaratec.peiliao.net.task.DeleteVideoIntroTask;
import com.quaratec.peiliao.net.task.UploadVideoIntroTask;
import com.quaratec.peiliao.net.task.UserAuthTask;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.LogUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.widget.dialog.AlertDialog;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;

public class MediaPreviewActivity extends BaseActivity implements UniversalVideoView.VideoViewCallback {
    private static final String TAG = "MediaPreviewActivity";
    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;
    View mBottomLayout;
    View mVideoLayout;
    ImageView image_preview;
    TextView btn_play_or_pause;
    /**
     * Playback position in milliseconds. It is recorded in onPause only while the video is
     * playing, and it is carried across recreation under SEEK_POSITION_KEY.
     */
    private int mSeekPosition;
    /**
     * Written by setVideoAreaSize as width * 405 / 720.
     */
    private int cachedHeight;
    private boolean isFullscreen;
    private final static String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    /**
     * Possible values of the "state" extra; they decide the text and visibility of the top-right
     * button.
     */
    public final static int OTHER = 0;//已发布
    public final static int MYSELF = 1;//已发布
    public final static int UPLOAD = 2;//没发布
    int state = OTHER;

    /**
     * Copied from the "isAutoStart" extra; when true, onCreate toggles playback at once.
     */
    boolean isAutoStart = false;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_media_preview);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Without the extra the screen falls back to OTHER, which hides the action button.
        state = getIntent().getIntExtra("state", OTHER);

        mVideoLayout = findViewById(R.id.video_layout);
        mBottomLayout = findViewById(R.id.bottom_layout);
        btn_play_or_pause = (TextView) findViewById(R.id.btn_play_or_pause);
        image_preview = (ImageView) findViewById(R.id.image_preview);
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);


        // The cast relies on the video view sitting in a FrameLayout. Width and height are both
        // mScreenWidth, so the area is square. The same params object goes to image_preview so the
        // cover lines up exactly over the video.
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
        flp.width = mScreenWidth;
        flp.height = mScreenWidth;
        mVideoView.setLayoutParams(flp);
        image_preview.setLayoutParams(flp);

        // The video path is set later, inside a posted runnable, after the layout has been
        // measured.
        setVideoAreaSize();
        mVideoView.setVideoViewCallback(this);

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(TAG, "onCompletion ");
                // After playback finishes, the button goes back to the play icon.
                btn_play_or_pause.setBackgroundResource(R.drawable.btn_record_play);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView more = (TextView) findViewById(R.id.more);
        // UPLOAD shows "上传" and MYSELF shows "删除"; in OTHER mode the button is hidden, so its
        // click path is not reachable.
        more.setText(state == UPLOAD ? "上传" : "删除");
        more.setVisibility(state == OTHER ? View.GONE : View.VISIBLE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover is shown again and playback is paused, so the video does not keep
                // running under the progress or confirm dialog.
                image_preview.setVisibility(View.VISIBLE);
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                }
                if (state == UPLOAD) {
                    // getDuration is in milliseconds, and integer division drops the fraction:
                    // 15500 gives 15. It is read here so the result can be captured for the later
                    // request.
                    final int duration = mVideoView.getDuration() / 1000;
                    final File file = new File(getIntent().getStringExtra("output"));
                    // If the recorded file is missing, the click does nothing and shows no
                    // message.
                    if(file.exists()){
                        AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                showProgressDialog(MediaPreviewActivity.this);
                            }

                            @Override
                            protected String doInBackground(String... strings) {
                                // Stays null when the upload throws, and onPostExecute then
                                // reports the failure.
                                String result = null;
                                try {
                                    OkhttpUploadHelper helper = new OkhttpUploadHelper();
                                    // The whole file is sent to the proxy server's upload
                                    // endpoint, and the response body is kept as a string for
                                    // onPostExecute.
                                    result = helper.upload(file, F.PROXY_SERVER_URL + "/aiai/video/file/upload");
                                    LogUtil.d(result);
                                } catch (NetworkErrorException e) {
                                    e.printStackTrace();
                                }
                                return result;
                            }

                            @Override
                            protected void onCancelled() {
                                super.onCancelled();
                                dismissProgressDialog();
                            }

                            @Override
                            protected void onPostExecute(final String result) {
                                // onPostExecute already runs on the UI thread; runOnUiThread here
                                // just queues the work behind the current message. The upload's
                                // progress dialog closes here; the next task shows its own.
                                dismissProgressDialog();
                                if (StringUtil.isNotBlank(result)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The response is parsed as JSON. Its result field,
                                            // read with toString, becomes the remote video path. A
                                            // parse that gives null, or a null result, falls
                                            // through to the failure toast.
                                            ViewResult viewResult = JsonUtil.Json2T(result, ViewResult.class);
                                            if (viewResult != null && viewResult.getResult() != null) {
                                                String videoPath = viewResult.getResult().toString();
                                                // The "isAuth" extra selects the authentication
                                                // request; without it, the path and duration in
                                                // seconds are published through
                                                // UploadVideoIntroTask.
                                                if(getIntent().getBooleanExtra("isAuth",false)){
                                                    // A non-null, non-empty phone on the current user
                                                    // picks the one-argument request; a missing phone
                                                    // picks the overload with true.
                                                    if (F.user.getPhone()!=null&&!F.user.getPhone().equals("")) {
                                                        new UserAuthTask(MediaPreviewActivity.this).request(videoPath);
                                                    }
                                                    else{
                                                        new UserAuthTask(MediaPreviewActivity.this).request(videoPath,true);
                                                    }
                                                }
                                                else {
                                                    new UploadVideoIntroTask(MediaPreviewActivity.this).request(videoPath, duration);
                                                }
                                            } else {
                                                showCustomToast("视频上传失败");
                                            }
                                        }
                                    });
                                } else {
                                    showCustomToast("视频上传失败");
                                }
                            }
                        };
                        // doInBackground ignores its arguments, so the single empty string only
                        // satisfies the varargs call.
                        task.execute(new String[]{""});
                    }
                } else if (state == MYSELF) {
                    // MYSELF mode expects a UserMedia extra; its getMid value identifies the video
                    // to delete when the user confirms.
                    final UserMedia media = (UserMedia) getIntent().getSerializableExtra("UserMedia");
                    AlertDialog alertDialog = new AlertDialog(MediaPreviewActivity.this).builder().setMsg("确定删除视频?").setMsgCenter();
                    alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new DeleteVideoIntroTask(MediaPreviewActivity.this).request(media.getMid());
                        }
                    });
                    alertDialog.show();
                }
            }
        });
        findViewById(R.id.btn_play_or_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayControl();
            }
        });
        // The cover image loads from the "image" extra, with photo_default as the fallback
        // drawable.
        GlideImageUtil.setPhotoFast(this, null, getIntent().getStringExtra("image"), image_preview, R.drawable.photo_default);
        isAutoStart = getIntent().getBooleanExtra("isAutoStart", false);
        if (isAutoStart) mediaPlayControl();
    }

    /**
     * Hides the cover, then pauses if the player is playing or starts it otherwise. The button
     * icon is updated by the onStart/onPause callbacks, not here.
     */
    private void mediaPlayControl() {
        image_preview.setVisibility(View.GONE);
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause ");
        // A position is stored only when the video is actually playing, so pausing an already
        // paused video keeps the earlier value.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            Log.d(TAG, "onPause mSeekPosition=" + mSeekPosition);
            mVideoView.pause();
        }
    }

    /**
     * Posting to mVideoLayout delays this work until after layout, so getWidth returns the
     * measured width. For example, a width of 1080 gives cachedHeight 1080 * 405 / 720 = 607 after
     * truncation. The container height is set to mScreenWidth to match the square video, and only
     * then is the path given to the player.
     */
    private void setVideoAreaSize() {
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = mScreenWidth;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                mVideoView.setVideoPath(getIntent().getStringExtra("output"));
                mVideoView.requestFocus();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The log shows the live position, but the bundle receives mSeekPosition as last recorded
        // in onPause.
        Log.d(TAG, "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the value stored by onSaveInstanceState; getInt gives 0 if the key is absent.
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        Log.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
    }

    /**
     * Shows or hides the support action bar, and does nothing when the activity has none.
     */
    private void switchTitleBar(boolean show) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onPause UniversalVideoView callback");
        // The video view reported a pause, so the button shows the play icon.
        btn_play_or_pause.setBackgroundResource(R.drawable.btn_record_play);
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onStart UniversalVideoView callback");
        // The video view reported a start, so the button shows the pause icon.
        btn_play_or_pause.setBackgroundResource(R.drawable.btn_record_pause);
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
    }

    @Override
    public void onBackPressed() {
        // While isFullscreen is true, Back leaves fullscreen instead of closing the activity.
        if (this.isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }
}
