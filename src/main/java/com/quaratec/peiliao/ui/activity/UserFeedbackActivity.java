/*
 * Sends free-text feedback. The commit button trims the input and shows a toast when nothing is
 * left; otherwise it passes the text to FeedbackTask.
 */
package com.quaratec.peiliao.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.net.task.FeedbackTask;
import com.quaratec.peiliao.util.StringUtil;

/**
 * 意见反馈：输入内容后由 FeedbackTask 提交，成功后任务提示并关闭本页。
 */
public class UserFeedbackActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_feedback);
		((TextView) findViewById(R.id.title_name)).setText("意见反馈");
		edit_content = (EditText) findViewById(R.id.edit_content);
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
				// Trimming makes whitespace-only input count as blank, and the trimmed text is
				// what gets sent.
				String content = edit_content.getText().toString().trim();
				if (StringUtil.isBlank(content)) {
					showCustomToast("请输入反馈内容");
				} else {
					new FeedbackTask(this).request(content);
				}
				break;
		}
	}
}
