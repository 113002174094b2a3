/*
 * Wraps a Dialog around an inflated alert layout and offers chained setters. builder() must run
 * first, because it inflates the views and creates the dialog that every other method uses. The
 * button setters record which buttons were asked for. show() turns that record into view
 * visibility, and adds a default confirm button when none was set. dialog and txt_msg are
 * package-visible so NormalDialog can use them.
 */
package com.quaratec.peiliao.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaratec.peiliao.R;

/**
 * 提示对话框：new AlertDialog(ctx).builder().setTitle().setMsg().setPositiveButton().setNegativeButton().show()，
 * 点任一按钮先执行监听再关闭；NormalDialog 在此之上加 html 内容、可否取消与关闭
 */
public class AlertDialog {

	private Context context;
	Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private View img_line;
	/**
	 * Set by the button setters and read only in setLayout. Together they decide which buttons,
	 * and whether the divider between them, are visible.
	 */
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
		lLayout_bg = (LinearLayout) view.findViewById(R.id.alert_layout_bg);
		txt_title = (TextView) view.findViewById(R.id.alert_txt_title);
		txt_msg = (TextView) view.findViewById(R.id.alert_txt_msg);
		btn_neg = (Button) view.findViewById(R.id.alert_btn_neg);
		btn_pos = (Button) view.findViewById(R.id.alert_btn_pos);
		img_line = view.findViewById(R.id.alert_img_line);

		dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setContentView(view);
		// 宽度为屏幕宽度的 80%
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Example: a 1080 px wide screen gives (int)(864.0) = 864 px. The height follows the
		// content.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (metrics.widthPixels * 0.8),
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setVisibility(View.VISIBLE);
		// A null or empty title falls back to the default text. The title view is made visible in
		// either case.
		txt_title.setText(title == null || title.length() == 0 ? "提示" : title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setVisibility(View.VISIBLE);
		txt_msg.setText(msg == null ? "" : msg);
		return this;
	}

	public AlertDialog setMsgCenter() {
		txt_msg.setGravity(Gravity.CENTER);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		showPosBtn = true;
		btn_pos.setText(text == null || text.length() == 0 ? "确定" : text);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				// The dialog is dismissed after the listener, so the listener runs while it is
				// still showing. Dismissal also happens when listener is null.
				dialog.dismiss();
			}
		});
		return this;
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNegBtn = true;
		btn_neg.setText(text == null || text.length() == 0 ? "取消" : text);
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	private void setLayout() {
		// When no button was asked for, a default confirm button that only dismisses is added, so
		// the dialog can still be closed by a button.
		if (!showPosBtn && !showNegBtn) {
			btn_pos.setText("确定");
			btn_pos.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			showPosBtn = true;
		}
		btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
		btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
		img_line.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
	}

	public void show() {
		setLayout();
		dialog.show();
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}
}
