/*
 * Offers one-tap registration that needs only a sex choice. setSex stores the choice and recolours
 * both options. The register button refuses to go on while sex is 0; otherwise it shows a progress
 * dialog and passes the value to RegisterFastTask. The two text links open the phone registration
 * and login screens without closing this one.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.net.task.RegisterFastTask;

/**
 * 快速注册：选择性别后由 RegisterFastTask 注册(设备信息加密上传)，成功后任务打开 MainActivity 并关闭本页。
 * 也可以转到手机号注册或登录。
 */
public class Register_Simple_Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * The values passed to RegisterFastTask as the chosen sex.
	 */
	static final int SEX_MAN = 1;
	static final int SEX_WOMAN = 2;

	private TextView text_sex_man;
	private TextView text_sex_woman;
	/** 0 表示还没选 */
	private int sex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_simple);
		((TextView) findViewById(R.id.title_name)).setText("快速注册");
		text_sex_man = (TextView) findViewById(R.id.text_sex_man);
		text_sex_woman = (TextView) findViewById(R.id.text_sex_woman);
		text_sex_man.setOnClickListener(this);
		text_sex_woman.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		findViewById(R.id.text_register_phone).setOnClickListener(this);
		findViewById(R.id.text_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.text_sex_man:
				setSex(SEX_MAN);
				break;
			case R.id.text_sex_woman:
				setSex(SEX_WOMAN);
				break;
			case R.id.btn_register:
				// Guard against registering before a choice; only a toast is shown.
				if (sex == 0) {
					showCustomToast("请选择性别");
				} else {
					showProgressDialog(this);
					new RegisterFastTask(this).request(sex);
				}
				break;
			case R.id.text_register_phone:
				startActivity(new Intent(this, RegisterActivity.class));
				break;
			case R.id.text_login:
				startActivity(new Intent(this, LoginActivity.class));
				break;
		}
	}

	private void setSex(int sex) {
		this.sex = sex;
		// The selected option gets a filled background with white text and the other option the
		// reverse, so after a choice exactly one looks filled.
		text_sex_man.setBackgroundColor(sex == SEX_MAN ? Color.parseColor("#4A90E2") : Color.WHITE);
		text_sex_man.setTextColor(sex == SEX_MAN ? Color.WHITE : Color.parseColor("#4A90E2"));
		text_sex_woman.setBackgroundColor(sex == SEX_WOMAN ? Color.parseColor("#FF6C8C") : Color.WHITE);
		text_sex_woman.setTextColor(sex == SEX_WOMAN ? Color.WHITE : Color.parseColor("#FF6C8C"));
	}
}
