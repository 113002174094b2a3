/*
 * Wrappers for showing centered toasts. Overloads without a Context use the application instance,
 * those without a duration use LENGTH_SHORT, and resource IDs are resolved to text. Every text
 * path ends in showToast(Context, int, String), which replaces the toast's view with the inflated
 * common_toast layout. showToastImage instead puts a background resource on the default toast view
 * and returns the toast. showToastOnUiThread posts the text variant to an activity's UI thread.
 */
package com.quaratec.peiliao.recorder.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.R;

public class ToastUtils {

	public static void showToast(int resID) {
		showToast(AiAiApplication.getInstance(), Toast.LENGTH_SHORT, resID);
	}

	public static void showToast(String text) {
		showToast(AiAiApplication.getInstance(), Toast.LENGTH_SHORT, text);
	}

	public static void showToast(Context ctx, int resID) {
		showToast(ctx, Toast.LENGTH_SHORT, resID);
	}

	public static void showToast(Context ctx, String text) {
		showToast(ctx, Toast.LENGTH_SHORT, text);
	}

	public static void showLongToast(Context ctx, int resID) {
		showToast(ctx, Toast.LENGTH_LONG, resID);
	}

	public static void showLongToast(int resId) {
		showToast(AiAiApplication.getInstance(), Toast.LENGTH_LONG, resId);
	}
	
	public static void showLongToast(Context ctx, String text) {
		showToast(ctx, Toast.LENGTH_LONG, text);
	}
	
	public static void showLongToast(String text) {
		showToast(AiAiApplication.getInstance(), Toast.LENGTH_LONG, text);
	}

	public static void showToast(Context ctx, int duration, int resID) {
		// The ID is resolved through ctx, so an unknown resource throws
		// Resources.NotFoundException before any toast is built.
		showToast(ctx, duration, ctx.getString(resID));
	}

	@SuppressWarnings("deprecation")
	public static Toast showToastImage(Context ctx, int resID) {
		Toast toast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
		// getView may return null, so the background is applied only when a view exists; the toast
		// is shown either way.
		View toastView = toast.getView();
		if (toastView != null) {
			toastView.setBackgroundResource(resID);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		return toast;
	}

	@SuppressLint("InflateParams")
	public static void showToast(Context ctx, int duration, String text) {
		// The text given to makeText is not what appears, because setView swaps in the inflated
		// layout. The label is therefore set again on its TextView.
		Toast toast = Toast.makeText(ctx, text, duration);
		// Inflated without a parent because a toast view has none to attach to, hence the
		// InflateParams suppression.
		View view = RelativeLayout.inflate(ctx,
				R.layout.common_toast, null);
		TextView textView = (TextView) view.findViewById(R.id.toast_text);
		toast.setView(view);
		textView.setText(text);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static void showToastOnUiThread(final Activity ctx, final String text) {
		// A null activity drops the toast silently. Otherwise showToast runs on the UI thread, so
		// this can be called from background threads.
		if (ctx != null) {
			ctx.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showToast(ctx, text);
				}
			});
		}
	}
}
