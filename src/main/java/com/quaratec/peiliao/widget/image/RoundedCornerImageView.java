/*
 * Draws an ImageView clipped to a rectangle with rounded corners that covers the whole view. Every
 * constructor calls init, which sets the radius to 4 dp converted to pixels. setRoundness replaces
 * the radius in pixels and redraws.
 */
package com.quaratec.peiliao.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片控件，圆角半径默认 4dp，可用 setRoundness 修改(px)
 */
public class RoundedCornerImageView extends ImageView {

	private float roundness;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundedCornerImageView(Context context) {
		super(context);
		init();
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Density converts dp to px: at density 2.0 the default radius is 8 px.
		roundness = 4 * getResources().getDisplayMetrics().density;
	}

	public void setRoundness(float roundness) {
		this.roundness = roundness;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A radius of zero or less, or a view not yet measured, draws the image unclipped.
		if (roundness <= 0 || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		// Using the same radius on both axes gives circular corner arcs. The rectangle spans the
		// full view bounds and ignores padding.
		path.addRoundRect(rect, roundness, roundness, Path.Direction.CW);
		// The clip is saved and restored around super.onDraw so it does not affect later drawing
		// on this canvas.
		int save = canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
