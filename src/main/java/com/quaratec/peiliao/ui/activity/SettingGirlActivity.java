/*
 * Settings screen. The voice and vibration switches start from stored preferences, defaulting to
 * on, and each toggle writes its preference back and has SystemUtil apply it. Back, about-us and
 * feedback clicks navigate. Logout first requires a bound phone, then a confirmation, before the
 * session state is torn down.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.igexin.sdk.PushManager;
import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.huanxin.HXUtil;
import com.quaratec.peiliao.net.task.NeedBindPhoneTask;
import com.quaratec.peiliao.util.PropertiesUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.util.SystemUtil;
import com.quaratec.peiliao.view.UISwitchButton;
import com.quaratec.peiliao.widget.dialog.AlertDialog;

public class SettingGirlActivity extends BaseActivity {

    @Bind(R.id.title_name)
    TextView title_name;

    @Bind(R.id.switch_online)
    UISwitchButton switch_online;

    @Bind(R.id.switch_voice)
    UISwitchButton switch_voice;

    @Bind(R.id.switch_shake)
    UISwitchButton switch_shake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_girl);
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        title_name.setText("设置");
        // Defaults to true when the key has never been written; onCheckedChanged writes the same
        // keys.
        switch_voice.setChecked(PropertiesUtil.getInstance().getBoolean("ring_on_off", true));
        switch_shake.setChecked(PropertiesUtil.getInstance().getBoolean("vibrate_on_off", true));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.back, R.id.btn_logout, R.id.layout_user_feedback, R.id.layout_about_us})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;

            case R.id.layout_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;

            case R.id.layout_user_feedback:
                startActivity(new Intent(this, UserFeedbackActivity.class));
                break;

            case R.id.btn_logout:
                // A user with a blank phone is sent to the phone-binding request instead, and the
                // method returns before any dialog is shown.
                if (StringUtil.isBlank(F.user.getPhone())) {
                    new NeedBindPhoneTask(this).request(0);
                    return;
                }
                // logout runs only from the positive button; the negative button's handler does
                // nothing itself.
                new AlertDialog(this).builder().setMsgCenter().setMsg("确定退出登录?")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                logout();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();

                break;
        }
    }

    @OnCheckedChanged({R.id.switch_voice, R.id.switch_shake, R.id.switch_online})
    void onCheckedChanged(CompoundButton v, boolean isChecked) {
        switch (v.getId()) {
            case R.id.switch_voice:
                // The preference is saved before setRing, which is passed no value.
                PropertiesUtil.getInstance().setBoolean("ring_on_off", isChecked);
                SystemUtil.getInstance(mBaseContext).setRing();
                break;

            case R.id.switch_shake:
                PropertiesUtil.getInstance().setBoolean("vibrate_on_off", isChecked);
                SystemUtil.getInstance(mBaseContext).setVibrate();
                break;

        }
    }

    public void logout() {
        // Unbinding the alias needs the user id, so it is skipped when no user is loaded;
        // concatenation turns the id into a string.
        if (F.user != null) {
            PushManager.getInstance().unBindAlias(this, F.user.getUserId() + "", true);
        }
        // Teardown order: chat logout, stop the heartbeat, clear the local user store, then
        // clearAll, before the login screen starts with isCloseAll.
        HXUtil.getInstance().logoutHX(this);
        AiAiApplication.getInstance().endHeart();
        UserDao.getInstance(this).clear();
        clearAll();
        startActivity(new Intent(this, LoginActivity.class).putExtra("isCloseAll", true));
        // Nulled last, after the alias unbinding above has read it.
        F.user = null;
    }
}
