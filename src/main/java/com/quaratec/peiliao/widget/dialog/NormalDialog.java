/*
 * Adds HTML messages, cancelability and an explicit dismiss on top of AlertDialog. As with the
 * parent, builder() must be called first, because setCancelable uses the dialog it creates.
 * dismiss alone also copes with that dialog being absent.
 */
package com.quaratec.peiliao.widget.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;

/**
 * 普通对话框：new NormalDialog(ctx).builder().settitle().setMsg(msg, html).setPositiveButton().show()，
 * 点任一按钮先执行监听再关闭。The same dialog as AlertDialog; the chained calls return NormalDialog.
 */
public class NormalDialog extends AlertDialog {

	public NormalDialog(Context context) {
		super(context);
	}

	@Override
	public NormalDialog builder() {
		super.builder();
		return this;
	}

	public NormalDialog settitle(String title) {
		setTitle(title);
		return this;
	}

	/**
	 * @param isHtml 为 true 时按 html 显示
	 */
	public NormalDialog setMsg(String msg, boolean isHtml) {
		// The plain call makes the view visible and handles null. In HTML mode the text is then
		// replaced with the parsed markup.
		setMsg(msg);
		if (isHtml) {
			txt_msg.setText(Html.fromHtml(msg == null ? "" : msg));
		}
		return this;
	}

	@Override
	public NormalDialog setMsgCenter() {
		super.setMsgCenter();
		return this;
	}

	public NormalDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	@Override
	public NormalDialog setPositiveButton(String text, View.OnClickListener listener) {
		super.setPositiveButton(text, listener);
		return this;
	}

	@Override
	public NormalDialog setNegativeButton(String text, View.OnClickListener listener) {
		super.setNegativeButton(text, listener);
		return this;
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
