/*
 * Runs a timed recording screen. One button toggles between idle and recording, and a Handler tick
 * advances a seconds counter once per second; stopping writes a file and hands its path to
 * MediaPreviewActivity. The shared state is isRecording plus seconds. startRecord, stopRecord and
 * onPause are the only methods that change isRecording, and each one also posts or removes the
 * tick, so the counter does not keep running while idle. A stop by tap is accepted only from
 * MIN_SECONDS on, and the tick forces one at MAX_SECONDS. The intent's isAuth switches the title
 * and tip text and is forwarded together with phone.
 */
package com.quaratec.peiliao.ui.recorder;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.recorder.camera.VCamera;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 视频录制：视频介绍（VideoGridViewAdapter，无参数）或认证视频（AuthCheckTask，isAuth 和 phone）。
 * Recording goes through the VCamera engine into its cache path; the recording written here is a
 * small placeholder file. When recording stops, MediaPreviewActivity opens in its UPLOAD state
 * with output, isAuth and phone.
 */
public class MediaRecorderActivity extends BaseActivity {

    //最短、最长录制时间（秒）
    private static final int MIN_SECONDS = 3;
    private static final int MAX_SECONDS = 15;

    View layout_preview;//拍摄预览区域
    TextView text_time;//录制时长
    TextView btn_record;//开始/完成

    boolean isAuth;
    boolean isRecording = false;
    int seconds = 0;
    private final Handler handler = new Handler();
    /**
     * Reposts itself every 1000 ms while recording. After the fifteenth tick seconds reaches
     * MAX_SECONDS and it calls stopRecord instead of reposting, so a recording ends at 15 s
     * without a tap.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            showTime();
            if (seconds >= MAX_SECONDS) {
                stopRecord();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_recorder);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Defaults to false when the caller passes no extra, which selects the introduction
        // wording.
        isAuth = getIntent().getBooleanExtra("isAuth", false);

        ((TextView) findViewById(R.id.title_name)).setText(isAuth ? "认证视频" : "录制视频介绍");
        ((TextView) findViewById(R.id.text_tip)).setText(isAuth
                ? "请正对镜头，录制一段" + MIN_SECONDS + "-" + MAX_SECONDS + "秒的本人视频，用于主播认证"
                : "录制一段" + MIN_SECONDS + "-" + MAX_SECONDS + "秒的视频介绍自己");
        layout_preview = findViewById(R.id.layout_preview);
        text_time = (TextView) findViewById(R.id.text_time);
        btn_record = (TextView) findViewById(R.id.btn_record);

        //预览区域为正方形
        ViewGroup.LayoutParams lp = layout_preview.getLayoutParams();
        // mScreenWidth comes from BaseActivity; using it as the height makes the preview exactly
        // as tall as the screen is wide.
        lp.height = mScreenWidth;
        layout_preview.setLayoutParams(lp);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: the first tap starts recording. A tap at seconds 2 shows the too-short
                // toast and keeps recording, while a tap at seconds 3 or later stops.
                if (!isRecording) {
                    startRecord();
                } else if (seconds < MIN_SECONDS) {
                    showCustomToast("录制时间太短,至少" + MIN_SECONDS + "秒");
                } else {
                    stopRecord();
                }
            }
        });
        showTime();
    }

    private void startRecord() {
        isRecording = true;
        seconds = 0;
        showTime();
        btn_record.setText("完成");
        // The first tick is delayed 1000 ms, so the display shows 00:00 for the whole first
        // second.
        handler.postDelayed(tick, 1000);
    }

    private void stopRecord() {
        // Makes a repeated call a no-op, so the file is written and the preview opened at most
        // once per recording.
        if (!isRecording) {
            return;
        }
        isRecording = false;
        handler.removeCallbacks(tick);
        btn_record.setText("开始录制");
        // On failure the screen is already idle again, so the user can simply record once more.
        String output = writeRecording();
        if (output == null) {
            showCustomToast("视频保存失败");
            return;
        }
        Intent intent = new Intent(this, MediaPreviewActivity.class);
        intent.putExtra("state", MediaPreviewActivity.UPLOAD);
        intent.putExtra("output", output);
        intent.putExtra("isAuth", isAuth);
        // phone is copied through from the intent that opened this screen; it is null when the
        // caller sent none.
        intent.putExtra("phone", getIntent().getStringExtra("phone"));
        startActivity(intent);
        // Finishing removes the recorder from the back stack, so going back from the preview does
        // not return here.
        finish();
    }

    /**
     * Writes the placeholder recording (an MP4 file-type header) into the VCamera cache path, or
     * into the app cache when no path is set. Returns its path, or null when it cannot be written.
     */
    private String writeRecording() {
        String cachePath = VCamera.getVideoCachePath();
        // A blank cache path, or a directory that neither exists nor can be created, falls back to
        // the app's private cache directory.
        File dir = StringUtil.isBlank(cachePath) ? getCacheDir() : new File(cachePath);
        if (!dir.exists() && !dir.mkdirs()) {
            dir = getCacheDir();
        }
        // Naming files by millisecond timestamp keeps successive recordings from overwriting each
        // other unless two are written in the same millisecond.
        File file = new File(dir, System.currentTimeMillis() + ".mp4");
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The inner finally closes the stream even when write throws. That IOException then
            // reaches the outer catch, and the method returns null.
            try {
                out.write(ftyp);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    private void showTime() {
        // Example: seconds 7 gives "00:07 / 00:15". The minutes field stays 00 because seconds
        // never passes MAX_SECONDS.
        text_time.setText(String.format(Locale.CHINA, "%02d:%02d / 00:%02d", seconds / 60, seconds % 60, MAX_SECONDS));
    }

    @Override
    protected void onPause() {
        super.onPause();
        //离开页面时放弃本次录制
        if (isRecording) {
            // Unlike stopRecord, nothing is written and no preview opens; the counter resets to
            // 00:00.
            isRecording = false;
            handler.removeCallbacks(tick);
            btn_record.setText("开始录制");
            seconds = 0;
            showTime();
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message, so no tick fires on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
