/*
 * Draws a 270-degree arc that spins once per second while its animator runs. The update listener
 * stores the current angle and invalidates, and draw paints the arc starting at that angle.
 */
package com.quaratec.peiliao.widget.dialog;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * 转圈的加载图：一段弧线绕圆心旋转，start() 开始，stop() 停止
 */
public class CircularProgressDrawable extends Drawable implements Animatable {

	private static final int DURATION = 1000;
	private static final float SWEEP = 270f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private final float borderWidth;
	private ValueAnimator animator;
	private float angle = 0f;

	public CircularProgressDrawable(int color, float borderWidth) {
		this.borderWidth = borderWidth;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(color);
	}

	@Override
	protected void onBoundsChange(Rect rect) {
		super.onBoundsChange(rect);
		// Insets the arc by half the stroke plus half a pixel, so the thick line and its
		// anti-aliased edge stay inside the bounds. Example: a 5 px stroke gives an inset of 3.0
		// on each side.
		float half = borderWidth / 2f + .5f;
		bounds.set(rect.left + half, rect.top + half, rect.right - half, rect.bottom - half);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawArc(bounds, angle, SWEEP, false, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void start() {
		// A second start while running is ignored, so only one animator ever drives the angle.
		if (isRunning()) {
			return;
		}
		animator = ValueAnimator.ofFloat(0f, 360f);
		animator.setDuration(DURATION);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				angle = (Float) animation.getAnimatedValue();
				invalidateSelf();
			}
		});
		animator.start();
	}

	@Override
	public void stop() {
		if (animator != null) {
			animator.cancel();
			// Clearing the reference makes isRunning false and lets the next start build a fresh
			// animator. The last angle is kept, so the arc stays where it stopped.
			animator = null;
		}
	}

	@Override
	public boolean isRunning() {
		return animator != null && animator.isRunning();
	}
}
