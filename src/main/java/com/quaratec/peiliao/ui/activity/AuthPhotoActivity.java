/*
 * Lets the user take or pick one photo, previews it, and on submit uploads the local file; the
 * uploaded URL comes back to commitAuth, which sends the authentication request. photoPath holds
 * only the latest photo, so each new capture or pick replaces the previous one. Submitting is
 * refused until a photo exists.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.net.task.FileImageUploadTask;
import com.quaratec.peiliao.net.task.UserAuthTask;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;

/**
 * 认证拍照：拍一张（或选一张）本人照片，提交时先上传（FileImageUploadTask），
 * 上传成功后在 commitAuth 里提交认证（UserAuthTask，authPic）。
 * Reached from AiAiUtil.appSkip (target AUTH), without extras.
 */
public class AuthPhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both request codes are handled by the same branch in onActivityResult; they differ only so
     * either result is recognised.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_PICK = 2;

    ImageView image_photo;//照片预览
    TextView text_tip;//提示文字
    //压缩后的本地照片
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_photo);
        ((TextView) findViewById(R.id.title_name)).setText("认证拍照");
        TextView more = (TextView) findViewById(R.id.more);
        more.setText("提交");
        more.setVisibility(View.VISIBLE);
        image_photo = (ImageView) findViewById(R.id.image_photo);
        text_tip = (TextView) findViewById(R.id.text_tip);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_take_photo://拍照
                PhotoPicker.capture(this, REQUEST_CAPTURE);
                break;
            case R.id.btn_pick_photo://相册
                PhotoPicker.pick(this, REQUEST_PICK);
                break;
            case R.id.more://提交：先上传照片，结果回到 commitAuth
                if (StringUtil.isBlank(photoPath)) {
                    showCustomToast("请先拍摄认证照片!");
                    return;
                }
                new FileImageUploadTask(this).request(photoPath);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_CAPTURE || requestCode == REQUEST_PICK) && resultCode == RESULT_OK) {
            // Null when the result can't be turned into a local file; photoPath then keeps the
            // earlier photo, if any.
            String path = PhotoPicker.toFile(this, data);
            if (path == null) {
                showCustomToast("图片文件不存在");
                return;
            }
            photoPath = path;
            // The hint is hidden once a photo exists and is not shown again.
            text_tip.setVisibility(View.GONE);
            // The placeholder follows the user's sex, falling back to the woman's default when no
            // user is signed in.
            GlideImageUtil.setPhotoFast(this, null, path, image_photo, AiAiUtil.getHeadDefaultRoundPhoto(F.user == null ? MainActivity.SEX_WOMAN : F.user.getSex()));
        }
    }

    /**
     * 照片上传成功（FileImageUploadTask / QiniuImageTokenTask），提交认证。
     * UserAuthTask shows the result and finishes this screen on success.
     */
    public void commitAuth(String url) {
        // Sends the uploaded URL, not the local photoPath.
        new UserAuthTask(this).request(url, false);
    }
}
