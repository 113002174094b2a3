/*
 * Profile-completion screen shown before authentication. It adds the measurements and
 * preferred-type rows to the shared rows and shows only one of them, depending on the user's sex.
 * The title bar's more button becomes a next step that runs AuthCheckTask with the "phone" extra
 * from the launching Intent.
 */
package com.quaratec.peiliao.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.task.AuthCheckTask;
import com.quaratec.peiliao.util.StringUtil;

/**
 * 申请认证前完善资料：头像、基本资料（女用户含三围，男用户含喜欢女孩类型）、交友目的、兴趣爱好，
 * 然后"下一步"再次检查（AuthCheckTask），通过后进入认证视频录制（MediaRecorderActivity）。
 * Extras isAuth and phone come from AuthCheckTask; UserAuthTask closes this screen once the
 * authentication is submitted.
 */
public class UserInfoEditActivity extends UserInfoBaseActivity {

    TextView text_bwh;//三围
    TextView text_like_type;//喜欢女孩类型（男用户）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);
        ((TextView) findViewById(R.id.title_name)).setText("完善资料");
        TextView more = (TextView) findViewById(R.id.more);
        more.setText("下一步");
        more.setVisibility(View.VISIBLE);
        text_bwh = (TextView) findViewById(R.id.text_bwh);
        text_like_type = (TextView) findViewById(R.id.text_like_type);
        // more is registered through bindViews, so its clicks reach this class's onClick.
        bindViews(R.id.layout_bwh, R.id.layout_like_type, R.id.more);
    }

    @Override
    void showUser(UserModel user) {
        text_bwh.setText(StringUtil.isBlank(user.getBust()) ? "未填写" : user.getBust() + "-" + user.getWaistline() + "-" + user.getHipline());
        text_like_type.setText(StringUtil.isBlank(user.getLikeTypeStr()) ? "未填写" : user.getLikeTypeStr());
        //女用户填三围，男用户填喜欢女孩类型
        boolean isMan = user.getSex() == 1;
        findViewById(R.id.layout_bwh).setVisibility(isMan ? View.GONE : View.VISIBLE);
        findViewById(R.id.layout_like_type).setVisibility(isMan ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.more) {//下一步：资料完善后进入认证视频录制，否则提示"请先完善资料"
            new AuthCheckTask(this).request(getIntent().getStringExtra("phone"));
        } else {
            // Every other row goes to the shared handler.
            super.onClick(v);
        }
    }
}
