/*
 * Settings screen with a title, two switches that mirror the stored "ring_on_off" and
 * "vibrate_on_off" flags, links to help, feedback and about pages, and a logout button. onCreate
 * must inflate the layout and bind the views before calling initView, which reads the bound
 * fields. Logout first checks the user's phone, then shows a confirm dialog, then calls logout().
 * Its IM callback tears down the local session state and opens the login screen.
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

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.IM.IMHelper;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.net.task.NeedBindPhoneTask;
import com.quaratec.peiliao.util.PropertiesUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.util.SystemUtil;
import com.quaratec.peiliao.view.UISwitchButton;
import com.quaratec.peiliao.widget.dialog.AlertDialog;
import com.tencent.TIMCallBack;
import com.tencent.android.tpush.XGPushManager;

public class SettingActivity extends BaseActivity {

	@Bind(R.id.title_name)
	TextView title_name;
	@Bind(R.id.switch_voice)
	UISwitchButton switch_voice;
	@Bind(R.id.switch_shake)
	UISwitchButton switch_shake;
	@Bind(R.id.switch_online)
	UISwitchButton switch_online;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Binding needs the inflated layout, and initView needs the bound fields, so these three
		// calls must stay in this order.
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		title_name.setText("设置");
		// Both flags default to true when unset. If setChecked changes a switch's state, the bound
		// listener fires, writes the same value back and reapplies the ring or vibrate setting.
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

	@OnClick( {R.id.back, R.id.layout_normal_question, R.id.layout_user_feedback, R.id.layout_about_us,
			 R.id.btn_logout })
	void onclick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.layout_normal_question:// 常见问题
				startActivity(new Intent(this, WebViewActivity.class).putExtra("title", "常见问题").putExtra("url", "http://static.chatapp.example/h5/questions.html"));
				break;
			case R.id.layout_user_feedback:// 意见反馈
				startActivity(new Intent(this, WebViewActivity.class).putExtra("title", "意见反馈")
						.putExtra("url", "https://static.chatapp.example/h5/postone.html?uid=" + F.user.getUserId() + "&token=" + F.user.getToken()));
				break;
			case R.id.layout_about_us: // 关于我们
				startActivity(new Intent(this, AboutUsActivity.class));
				break;
			case R.id.btn_logout: // 退出
				// A user without a phone number gets the bind-phone request instead of the logout
				// dialog.
				if (StringUtil.isBlank(F.user.getPhone())) { // 未绑定手机号
					new NeedBindPhoneTask(this).request(0);
					break;
				}
				new AlertDialog(this).builder().setMsgCenter().setMsg("确定退出登录?").setPositiveButton("确定", new View.OnClickListener() {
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

	/**
	 * switch_online is bound to this handler but has no case below, so toggling it stores nothing.
	 */
	@OnCheckedChanged( {R.id.switch_voice, R.id.switch_shake, R.id.switch_online})
	void onCheckedChanged(CompoundButton v, boolean isChecked) {
		switch (v.getId()) {
			case R.id.switch_voice:
				// The flag is saved first, and then SystemUtil applies the ring setting.
				PropertiesUtil.getInstance().setBoolean("ring_on_off", isChecked);
				SystemUtil.getInstance(mBaseContext).setRing();
				break;
			case R.id.switch_shake:
				PropertiesUtil.getInstance().setBoolean("vibrate_on_off", isChecked);
				SystemUtil.getInstance(mBaseContext).setVibrate();
				break;
		}
	}

	// Logs out of IM, clears the local user and returns to the login screen
	public void logout() {
		showProgressDialog(this);
		IMHelper.getInstance().logout(new TIMCallBack() {

			@Override
			public void onError(int code, String desc) {
				dismissProgressDialog();
				// Prefixing "" turns a null desc into the text "null" instead of passing null to
				// the toast.
				showCustomToast("" + desc);
			}

			@Override
			public void onSuccess() {
				// Only dismissing the dialog is posted to the UI thread; the steps below run
				// directly on whichever thread delivered the callback.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
					}
				});

				IMHelper.isLoggedIn = false;
				// Push unregistration is skipped when no user is loaded; the other teardown steps
				// always run.
				if (F.user != null)
					XGPushManager.unregisterPush(SettingActivity.this);
				AiAiApplication.getInstance().endHeart();
				UserDao.getInstance(SettingActivity.this).clear();
				BaseActivity.clearAll();
				// The IM flag, heartbeat, local user and open screens are all handled before the
				// login screen starts, and isCloseAll is passed to it.
				startActivity(new Intent(SettingActivity.this, LoginActivity.class).putExtra("isCloseAll", true));
			}
		});
	}
}
