/*
 * Last step of password recovery. It reads the phone number and verification code from the intent,
 * checks the two new-password fields, and only if every check passes sends all three values
 * through ChangePasswordTask, which handles the result.
 */
package com.quaratec.peiliao.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.net.task.ChangePasswordTask;
import com.quaratec.peiliao.util.StringUtil;

/**
 * 忘记密码第二步：extras phone、checkCode(来自 ForgetPasswordOneActivity)，输入两次新密码，
 * ChangePasswordTask 修改成功后提示并关闭本页。
 */
public class ForgetPasswordTwoActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit_password;
	private EditText edit_password_again;
	private String phone;
	private String checkCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password_two);
		// Both extras are read once here and sent unchanged with the request. getStringExtra gives
		// null for any extra the previous step did not put.
		phone = getIntent().getStringExtra("phone");
		checkCode = getIntent().getStringExtra("checkCode");
		((TextView) findViewById(R.id.title_name)).setText("设置新密码");
		edit_password = (EditText) findViewById(R.id.edit_password);
		edit_password_again = (EditText) findViewById(R.id.edit_password_again);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.btn_commit:
				commit();
				break;
		}
	}

	private void commit() {
		// Both inputs are trimmed, so spaces at the ends don't count. For example, "  abc123 "
		// passes as the six-character "abc123".
		String pass = edit_password.getText().toString().trim();
		String again = edit_password_again.getText().toString().trim();
		// Checks stop at the first failure, in this order: empty, length 6 to 12 inclusive on the
		// trimmed text, then match. A too-short pair that also differs reports only the length
		// error.
		if (StringUtil.isBlank(pass)) {
			showCustomToast("密码不能为空");
		} else if (!(pass.length() <= 12 && pass.length() >= 6)) {
			showCustomToast("请设置6-12位的密码");
		} else if (!pass.equals(again)) {
			showCustomToast("两次输入的密码不一致");
		} else {
			new ChangePasswordTask(this).request(phone, pass, checkCode);
		}
	}
}
