/*
 * A loading dialog that does not close on an outside touch. Its spinner runs only while the dialog
 * is shown: show starts the drawable and any dismissal stops it.
 */
package com.quaratec.peiliao.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quaratec.peiliao.R;

/**
 * 加载中的进度框(布局 dialog_progress，转圈图 progress_dialog)，点外面不关闭
 */
public class CustomProgressDlg extends Dialog {

	private CircularProgressDrawable drawable;

	public CustomProgressDlg(Context context, int theme) {
		super(context, theme);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
		ImageView progress_dialog = (ImageView) view.findViewById(R.id.progress_dialog);
		// Drawn in the theme_n color with a 5 px stroke. The drawable is installed only if the
		// layout has the progress_dialog view, but it is started and stopped either way.
		drawable = new CircularProgressDrawable(context.getResources().getColor(R.color.theme_n), 5);
		if (progress_dialog != null) {
			progress_dialog.setImageDrawable(drawable);
		}
		setContentView(view);
		setCanceledOnTouchOutside(false);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				drawable.stop();
			}
		});
	}

	@Override
	public void show() {
		super.show();
		drawable.start();
	}
}
