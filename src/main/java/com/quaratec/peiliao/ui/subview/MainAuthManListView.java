/*
 * A frame view with a single auth button. On creation it loads the stored user from UserDao and
 * places it both in the user field and in the global F.user. A tap while the user's auth state is
 * AUTHING only shows an "under review" toast. Otherwise, an empty phone opens PhoneBindActivity
 * with isAuth set, and a bound phone starts AuthCheckTask with 0.
 */
package com.quaratec.peiliao.ui.subview;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.enums.AuthStateEnum;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.task.AuthCheckTask;
import com.quaratec.peiliao.ui.activity.MainActivity;
import com.quaratec.peiliao.ui.activity.PhoneBindActivity;

public class MainAuthManListView extends FrameLayout {
    UserModel user = null;
    MainActivity activity;
    private final TextView btn_auth;
    public MainAuthManListView(final MainActivity activity) {
        super(activity);
        this.activity=activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.sub_auth_man, this);
        btn_auth = (TextView) view.findViewById(R.id.btn_auth);
        UserDao userDao = UserDao.getInstance(activity);
        // The chained assignment also replaces the global F.user, so code elsewhere that reads
        // F.user sees this stored user.
        user = F.user = userDao.getUser();
        btn_auth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The auth state is read from the user captured at construction, while the phone
                // check below reads F.user at click time.
                if (user.getAuth() == AuthStateEnum.AUTHING.getType()) {
                    activity.showCustomToast("正在审核中...");
                } else {
                    // The phone must be non-null; an empty string means no phone is bound, which
                    // sends the user to bind one with isAuth true.
                    if (F.user.getPhone().equals("")) {
                       activity.startActivity(new Intent(activity, PhoneBindActivity.class).putExtra("isAuth", true));
                    } else {
                       new AuthCheckTask(activity).request(0);
                    }
                }
            }
        });
    }
}
