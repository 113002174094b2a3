/*
 * Clips an ImageView's drawing to the largest circle that fits inside the view, centred on it.
 * onDraw rebuilds one reused Path on each draw and lets ImageView paint through that clip.
 */
package com.quaratec.peiliao.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：按控件内切圆裁剪显示
 */
public class CircularImage extends ImageView {

	private final Path path = new Path();

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// A zero size would give a zero-radius clip, so the method returns without drawing
		// anything until the view is laid out.
		if (w == 0 || h == 0) {
			return;
		}
		path.reset();
		// For a 200×100 view the circle is centred at (100, 50) with radius 50, so the ends of the
		// longer side are cut off.
		path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		// Restoring to the saved count after super.onDraw drops the clip, so it does not carry
		// into later drawing on the same canvas.
		int save = canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
