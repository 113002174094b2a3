/*
 * A dialog whose content is wrapped in a frame that caps its height at maxHeight. setDialogSize
 * must come before setMyContentView, because the width and the cap are read when the wrapper is
 * built.
 */
package com.quaratec.peiliao.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 以给定布局为内容的对话框：setDialogSize(宽, 最大高) 后 setMyContentView(view)
 */
public class TxDialog extends Dialog {

	private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int maxHeight = 0;

	public TxDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * @param width     宽度(px)
	 * @param maxHeight 最大高度(px)，内容更矮时按内容高度
	 */
	public void setDialogSize(int width, int maxHeight) {
		this.width = width;
		this.maxHeight = maxHeight;
	}

	public void setMyContentView(View view) {
		final int limit = maxHeight;
		FrameLayout frame = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				if (limit > 0) {
					int size = MeasureSpec.getSize(heightMeasureSpec);
					// An unspecified parent height uses the cap itself. Otherwise the smaller of
					// the parent size and the cap is used, e.g. 1200 offered with a 900 cap gives
					// AT_MOST 900. A cap of 0 leaves measuring unchanged.
					int max = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? limit : Math.min(size, limit);
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
				}
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		};
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(frame, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
