/*
 * Profile screen for male users: the shared rows plus the preferred-type row, which it registers
 * through bindViews and fills in showUser. A click on that row goes to the base onClick, which
 * opens the selection screen.
 */
package com.quaratec.peiliao.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.util.StringUtil;

/**
 * 男用户个人资料编辑：头像、基本资料、喜欢女孩类型、交友目的、兴趣爱好
 */
public class UserInfo_Man_Activity extends UserInfoBaseActivity {

    TextView text_like_type;//喜欢女孩类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_man);
        ((TextView) findViewById(R.id.title_name)).setText("个人资料");
        text_like_type = (TextView) findViewById(R.id.text_like_type);
        bindViews(R.id.layout_like_type);
    }

    @Override
    void showUser(UserModel user) {
        // A blank value shows 未填写.
        text_like_type.setText(StringUtil.isBlank(user.getLikeTypeStr()) ? "未填写" : user.getLikeTypeStr());
    }
}
