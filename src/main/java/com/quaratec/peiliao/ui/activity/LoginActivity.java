/*
 * Login screen with two paths: a phone-and-password form and two third-party sign-in buttons. Each
 * path runs local checks and then one network task, and the progress dialog opens just before the
 * request. The isCloseAll extra, read once in onCreate, controls two things: whether the back
 * arrow is visible, and whether the hardware back key closes every page through
 * BaseActivity.clearAll.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.net.task.LoginMobileTask;
import com.quaratec.peiliao.net.task.LoginThirdTask;
import com.quaratec.peiliao.util.StringUtil;

import signin.ThirdSignIn;

/**
 * 登录：手机号+密码(LoginMobileTask)，QQ/微信登录(LoginThirdTask，未注册的帐号由任务转到 RegisterInfoActivity)，
 * 去注册、忘记密码。登录成功后任务打开主界面并关闭本页。
 * 额外参数 isCloseAll：退出登录后本页是唯一的页面，返回键直接退出应用。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit_phone;
	private EditText edit_password;
	private boolean isCloseAll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		isCloseAll = getIntent().getBooleanExtra("isCloseAll", false);

		((TextView) findViewById(R.id.title_name)).setText("登录");
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_password = (EditText) findViewById(R.id.edit_password);
		View back = findViewById(R.id.back);
		// 作为根页面时没有可返回的页面
		back.setVisibility(isCloseAll ? View.INVISIBLE : View.VISIBLE);
		back.setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.text_register).setOnClickListener(this);
		findViewById(R.id.text_forget_password).setOnClickListener(this);
		findViewById(R.id.btn_login_qq).setOnClickListener(this);
		findViewById(R.id.btn_login_wechat).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.btn_login:
				loginMobile();
				break;
			case R.id.text_register:
				startActivity(new Intent(this, RegisterActivity.class));
				break;
			case R.id.text_forget_password:
				startActivity(new Intent(this, ForgetPasswordOneActivity.class));
				break;
			case R.id.btn_login_qq:
				loginThird(ThirdSignIn.QQ);
				break;
			case R.id.btn_login_wechat:
				loginThird(ThirdSignIn.WECHAT);
				break;
		}
	}

	private void loginMobile() {
		String phone = edit_phone.getText().toString().trim();
		String password = edit_password.getText().toString().trim();
		// Checks stop at the first failure: empty phone, then bad phone format, then empty
		// password. The password gets no length check here, unlike on the recovery screen.
		if (StringUtil.isBlank(phone)) {
			showCustomToast("请输入手机号码");
		} else if (!StringUtil.isMobileNO(phone)) {
			showCustomToast("手机号码格式错误");
		} else if (StringUtil.isBlank(password)) {
			showCustomToast("密码不能为空");
		} else {
			// The dialog opens only after every check has passed, so a validation toast never
			// comes with an open progress dialog.
			showProgressDialog(this);
			new LoginMobileTask(this).request(86, phone, password);
		}
	}

	/**
	 * 第三方帐号：QQ 的 openid 放在 qq，微信的放在 wechat，另一个留空
	 */
	private void loginThird(int platform) {
		ThirdSignIn.Account account = ThirdSignIn.signIn(platform);
		// A cancelled or failed authorization ends here with a toast, and no dialog or request
		// follows. That covers a null account or a blank openId.
		if (account == null || StringUtil.isBlank(account.openId)) {
			showCustomToast("授权失败");
			return;
		}
		String qq = platform == ThirdSignIn.QQ ? account.openId : "";
		String wechat = platform == ThirdSignIn.WECHAT ? account.openId : "";
		showProgressDialog(this);
		new LoginThirdTask(this).request(qq, wechat, account.nick, account.face, account.sex);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes every page only in root mode. Otherwise the default back handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && isCloseAll) {
			BaseActivity.clearAll();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
