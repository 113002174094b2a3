/*
 * Builds one radio button per report reason, lets the user attach one picture that is uploaded at
 * once, and on submit sends the reported user, the picture URL, the reason number and the text.
 * photo stays an empty string until uploadPicSuccess stores a URL, so a report without a picture
 * sends "". Submitting is refused until a reason is checked.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.net.task.UserAccusationTask;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;

/**
 * 举报：选择举报原因，填写说明，可附一张图片（先上传，回调 uploadPicSuccess），然后提交（UserAccusationTask）。
 * Reached from the call screen's settings popup with the long extra "Tuid" (the other party).
 */
public class AccusationActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_PICK = 1;
    //举报原因，type 为序号（从1开始）
    private static final String[] REASONS = {"色情低俗", "广告骚扰", "欺诈骗钱", "辱骂攻击", "政治敏感", "其他"};

    RadioGroup group_reason;
    EditText edit_content;
    ImageView image_pic;
    //被举报人
    long tUserId;
    //已上传图片地址
    private String photo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accusation);
        // Falls back to 0 when the extra is absent, and that value is still sent on submit.
        tUserId = getIntent().getLongExtra("Tuid", 0);
        ((TextView) findViewById(R.id.title_name)).setText("举报");
        TextView more = (TextView) findViewById(R.id.more);
        more.setText("提交");
        more.setVisibility(View.VISIBLE);
        group_reason = (RadioGroup) findViewById(R.id.group_reason);
        edit_content = (EditText) findViewById(R.id.edit_content);
        image_pic = (ImageView) findViewById(R.id.image_pic);
        for (int i = 0; i < REASONS.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids start at 1 so the checked id doubles as the reason type; getCheckedRadioButtonId
            // returns -1 when nothing is checked, which the submit check rejects.
            button.setId(i + 1);
            button.setText(REASONS[i]);
            button.setTextColor(0xff333333);
            group_reason.addView(button);
        }
        findViewById(R.id.back).setOnClickListener(this);
        image_pic.setOnClickListener(this);
        more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.image_pic://添加图片
                PhotoPicker.pick(this, REQUEST_PICK);
                break;
            case R.id.more://提交
                // The id maps back to REASONS by type - 1, e.g. the third button has id 3 and
                // stands for "欺诈骗钱".
                int type = group_reason.getCheckedRadioButtonId();
                if (type <= 0) {
                    showCustomToast("请选择举报原因!");
                    return;
                }
                String content = edit_content.getText().toString().trim();
                if (StringUtil.isBlank(content)) {
                    // A blank description falls back to the reason's label, e.g. type 6 sends "其他"
                    // as the content.
                    content = REASONS[type - 1];
                }
                new UserAccusationTask(this).request(tUserId, photo, type, content);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            // A cancelled pick does nothing, so any earlier picture URL is kept; the new URL
            // arrives later through uploadPicSuccess.
            PhotoPicker.upload(this, data);
        }
    }

    /**
     * 图片上传成功（FileImageUploadTask / QiniuImageTokenTask）。
     * FileImageUploadTask leaves its progress dialog open on success, so it is closed here.
     */
    public void uploadPicSuccess(String url) {
        dismissProgressDialog();
        // A later upload replaces the earlier URL, so only the last picture is reported.
        photo = url;
        GlideImageUtil.setPhotoFast(this, null, url, image_pic, R.drawable.icon);
    }
}
