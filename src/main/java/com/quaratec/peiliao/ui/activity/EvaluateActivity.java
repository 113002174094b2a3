/*
 * Parses the call summary from the "Message" extra, shows the serving user's photo and nickname
 * and the coins spent, and submits a star rating with an optional comment. When no summary can be
 * read the screen closes at once, so result is never null by the time onClick runs.
 */
package com.quaratec.peiliao.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.EndVideoResult;
import com.quaratec.peiliao.model.SystemMsgModel;
import com.quaratec.peiliao.net.task.EvaluateTask;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.widget.glide.GlideCircleTransform;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;

/**
 * 视频结束后的评价：星级和评语，提交（EvaluateTask）。
 * Started by MainActivity on the NEED_EVALUATE broadcast with its extra "Message" (SystemMsgModel),
 * whose message is the EndVideoResult of the call.
 */
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {

    ImageView image_user;//主播头像
    TextView text_user_nick;//主播昵称
    TextView text_cost;//消费金币
    RatingBar ratingBar;//星级
    EditText edit_content;//评语

    EndVideoResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        ((TextView) findViewById(R.id.title_name)).setText("评价");
        TextView more = (TextView) findViewById(R.id.more);
        more.setText("提交");
        more.setVisibility(View.VISIBLE);
        image_user = (ImageView) findViewById(R.id.image_user);
        text_user_nick = (TextView) findViewById(R.id.text_user_nick);
        text_cost = (TextView) findViewById(R.id.text_cost);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        edit_content = (EditText) findViewById(R.id.edit_content);
        findViewById(R.id.back).setOnClickListener(this);
        more.setOnClickListener(this);

        SystemMsgModel message = (SystemMsgModel) getIntent().getSerializableExtra("Message");
        if (message != null && StringUtil.isNotBlank(message.getMessage())) {
            // The message text is JSON; when parsing gives null, the check below closes the
            // screen.
            result = JsonUtil.Json2T(message.getMessage(), EndVideoResult.class);
        }
        if (result == null) {
            //没有可评价的视频
            finish();
            return;
        }
        // The placeholder always uses the SEX_WOMAN default, whatever the serving user's sex.
        GlideImageUtil.setPhotoFast(this, GlideCircleTransform.getInstance(this), result.getServeFace(), image_user, AiAiUtil.getHeadDefaultCirclePhoto(MainActivity.SEX_WOMAN));
        text_user_nick.setText(result.getServeNick());
        text_cost.setText("本次视频消费" + result.getCostCoin() + "金币");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.more:
                // The rating is truncated to an int: 3.5 stars sends 3, and anything below 1
                // becomes 0 and is rejected.
                int star = (int) ratingBar.getRating();
                if (star <= 0) {
                    showCustomToast("请选择星级!");
                    return;
                }
                // The comment may be empty and is then sent as an empty string; only the star
                // rating is required.
                String content = edit_content.getText().toString().trim();
                // The serving user, the cost and the record id all come from the parsed summary,
                // not from user input.
                new EvaluateTask(this).request(result.getServeUserId(), star, result.getCostCoin(), result.getVideoRecordId(), content);
                break;
        }
    }
}
