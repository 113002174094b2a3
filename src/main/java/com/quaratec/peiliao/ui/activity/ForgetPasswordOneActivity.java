/*
 * First step of a password reset. It requests an SMS code for a phone number with country code 86
 * and runs a resend countdown once the code is sent. It then has the server check the code and
 * passes the phone and code on to the second step. getCode and checkCode only validate input, open
 * the progress dialog and send the request; successCode and next are called back when those
 * requests succeed. The countdown runnable reposts itself every second on the main-thread handler,
 * and onDestroy removes it.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.net.task.IdentifyingCodeCheckTask;
import com.quaratec.peiliao.net.task.IdentifyingCodeTask;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.StringUtil;

/**
 * 忘记密码第一步：手机号取验证码(IdentifyingCodeTask → successCode)，校验验证码(IdentifyingCodeCheckTask → next)，
 * 通过后带 phone、checkCode 到 ForgetPasswordTwoActivity 设置新密码。
 */
public class ForgetPasswordOneActivity extends BaseActivity implements View.OnClickListener {

	static final int RESEND_TIME = 60;//60秒重发验证码

	private EditText edit_phone;
	private EditText edit_code;
	private TextView btn_get_code;

	private int mResendTime = RESEND_TIME;
	private final Handler handler = new Handler();
	/**
	 * Each tick decrements first: after successCode sets 60, the first tick shows 59, and the 60th
	 * tick reaches 0, re-enables the button and resets the count for the next send.
	 */
	private final Runnable countDown = new Runnable() {
		@Override
		public void run() {
			mResendTime--;
			if (mResendTime > 0) {
				btn_get_code.setText(mResendTime + "秒再获取");
				// Reposts itself; successCode removes any pending tick before starting, so only
				// one chain runs.
				handler.postDelayed(this, 1000);
			} else {
				btn_get_code.setText("获取验证码");
				btn_get_code.setEnabled(true);
				mResendTime = RESEND_TIME;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password_one);
		((TextView) findViewById(R.id.title_name)).setText("找回密码");
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_code = (EditText) findViewById(R.id.edit_code);
		btn_get_code = (TextView) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.btn_get_code:
				getCode();
				break;
			case R.id.btn_next:
				checkCode();
				break;
		}
	}

	private void getCode() {
		String phone = edit_phone.getText().toString().trim();
		if (StringUtil.isBlank(phone)) {
			showCustomToast("请输入手机号码");
		} else if (!StringUtil.isMobileNO(phone)) {
			showCustomToast("输入的号码不符合手机号码规则");
		} else {
			showProgressDialog(this);
			// reg=false：找回密码的号码必须已注册
			new IdentifyingCodeTask(this).request(86, phone, System.currentTimeMillis(), AiAiUtil.getRandomStr(), false);
		}
	}

	/**
	 * 验证码已发送：按钮倒计时 RESEND_TIME 秒
	 */
	public void successCode() {
		showCustomToast("验证码已发送");
		// Disabled for the whole countdown so no new code can be requested before it ends.
		btn_get_code.setEnabled(false);
		mResendTime = RESEND_TIME;
		btn_get_code.setText(mResendTime + "秒再获取");
		// Removing a pending tick first keeps a repeated success from starting a second chain that
		// would count down twice as fast.
		handler.removeCallbacks(countDown);
		handler.postDelayed(countDown, 1000);
	}

	private void checkCode() {
		String phone = edit_phone.getText().toString().trim();
		String code = edit_code.getText().toString().trim();
		// The code itself is checked only for being non-blank; its format is left to the server.
		if (!StringUtil.isMobileNO(phone)) {
			showCustomToast("手机号码格式错误");
		} else if (StringUtil.isBlank(code)) {
			showCustomToast("验证码不能为空");
		} else {
			showProgressDialog(this);
			new IdentifyingCodeCheckTask(this).request(86, phone, code);
		}
	}

	/**
	 * 验证码校验通过
	 */
	public void next() {
		// Reads both fields when the check succeeds, so any edit made while the request was in
		// flight is what gets passed on.
		startActivity(new Intent(this, ForgetPasswordTwoActivity.class)
				.putExtra("phone", edit_phone.getText().toString().trim())
				.putExtra("checkCode", edit_code.getText().toString().trim()));
		// Finished so that going back from the second step does not return to this screen.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removes a pending tick so it can't touch the button after the screen is gone.
		handler.removeCallbacks(countDown);
		super.onDestroy();
	}
}
