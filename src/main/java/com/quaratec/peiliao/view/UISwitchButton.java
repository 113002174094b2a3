/*
 * Draws a toggle by itself: a pill-shaped track colored by the checked state and a round thumb.
 * The thumb sits at the right end when checked and the left end when not. The default size is
 * 50×30 dp unless the measure spec dictates otherwise.
 */
package com.quaratec.peiliao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：圆角底 + 圆形滑块，选中时滑块在右、底色为主题色
 */
public class UISwitchButton extends CompoundButton {

	private static final int COLOR_ON = 0xFFFF5A82;
	private static final int COLOR_OFF = 0xFFDDDDDD;
	private static final int COLOR_THUMB = 0xFFFFFFFF;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public UISwitchButton(Context context) {
		this(context, null);
	}

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setBackgroundDrawable(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int w = resolveSize((int) (50 * density), widthMeasureSpec);
		int h = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// r is half the height, so the track ends are full semicircles. The thumb is centered at r
		// or w − r and inset 2 dp from the track edge. Example: a 30 px high view gives r = 15 and
		// a thumb radius of 15 − 2·density.
		float r = h / 2f;
		rect.set(0, 0, w, h);
		paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(COLOR_THUMB);
		float cx = isChecked() ? w - r : r;
		canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, paint);
	}
}
