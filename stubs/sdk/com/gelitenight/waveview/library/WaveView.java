/*
 * Stand-in for com.gelitenight.waveview.library.WaveView (the waveview library is not served). A view
 * filled with water up to waterLevelRatio of its height, with two sine waves on top (a behind and a front
 * colour), inside a circle or a square, with an optional border. A driver such as the app's WaveHelper
 * animates waveShiftRatio, waterLevelRatio and amplitudeRatio (property setters below) and switches the
 * wave on with setShowWave(true).
 */
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {

    public enum ShapeType {
        CIRCLE, SQUARE
    }

    public static final int DEFAULT_BEHIND_WAVE_COLOR = Color.parseColor("#28FFFFFF");
    public static final int DEFAULT_FRONT_WAVE_COLOR = Color.parseColor("#3CFFFFFF");

    private float mAmplitudeRatio = 0.05f;
    private float mWaveLengthRatio = 1.0f;
    private float mWaterLevelRatio = 0.5f;
    private float mWaveShiftRatio = 0.0f;
    private boolean mShowWave;
    private int mBehindWaveColor = DEFAULT_BEHIND_WAVE_COLOR;
    private int mFrontWaveColor = DEFAULT_FRONT_WAVE_COLOR;
    private ShapeType mShapeType = ShapeType.CIRCLE;

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    private final Path mClipPath = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWavePaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(0);
    }

    public void setBorder(int width, int color) {
        mBorderPaint.setStrokeWidth(width);
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        mBehindWaveColor = behindWaveColor;
        mFrontWaveColor = frontWaveColor;
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    public boolean isShowWave() {
        return mShowWave;
    }

    public void setShowWave(boolean showWave) {
        mShowWave = showWave;
        invalidate();
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    /** Horizontal shift of the waves, 0..1 of the view width. */
    public void setWaveShiftRatio(float waveShiftRatio) {
        if (mWaveShiftRatio != waveShiftRatio) {
            mWaveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public float getWaterLevelRatio() {
        return mWaterLevelRatio;
    }

    /** Water height, 0 (empty) .. 1 (full). */
    public void setWaterLevelRatio(float waterLevelRatio) {
        if (mWaterLevelRatio != waterLevelRatio) {
            mWaterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public float getAmplitudeRatio() {
        return mAmplitudeRatio;
    }

    /** Wave height as a part of the view height. */
    public void setAmplitudeRatio(float amplitudeRatio) {
        if (mAmplitudeRatio != amplitudeRatio) {
            mAmplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    public float getWaveLengthRatio() {
        return mWaveLengthRatio;
    }

    /** Wave length as a part of the view width. */
    public void setWaveLengthRatio(float waveLengthRatio) {
        mWaveLengthRatio = waveLengthRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float border = mBorderPaint.getStrokeWidth();
        canvas.save();
        mClipPath.reset();
        if (mShapeType == ShapeType.CIRCLE) {
            float radius = Math.min(w, h) / 2f - border;
            mClipPath.addCircle(w / 2f, h / 2f, Math.max(radius, 0), Path.Direction.CW);
        } else {
            mClipPath.addRect(border, border, w - border, h - border, Path.Direction.CW);
        }
        canvas.clipPath(mClipPath);
        if (mShowWave) {
            float waveLength = Math.max(1f, mWaveLengthRatio * w);
            float amplitude = mAmplitudeRatio * h;
            float level = (1f - mWaterLevelRatio) * h;
            float shift = mWaveShiftRatio * w;
            drawWave(canvas, w, h, level, amplitude, waveLength, shift + waveLength / 4f, mBehindWaveColor);
            drawWave(canvas, w, h, level, amplitude, waveLength, shift, mFrontWaveColor);
        }
        canvas.restore();
        // Unlike the waveview library, this stub draws the border even while the wave is hidden.
        // The library's view draws nothing until setShowWave(true) has been called and its wave
        // shader exists.
        if (border > 0) {
            if (mShapeType == ShapeType.CIRCLE) {
                canvas.drawCircle(w / 2f, h / 2f, (Math.min(w, h) - border) / 2f, mBorderPaint);
            } else {
                canvas.drawRect(border / 2f, border / 2f, w - border / 2f, h - border / 2f, mBorderPaint);
            }
        }
    }

    private void drawWave(Canvas canvas, int w, int h, float level, float amplitude, float waveLength,
                          float shift, int color) {
        mWavePath.reset();
        mWavePath.moveTo(0, h);
        double omega = 2 * Math.PI / waveLength;
        for (int x = 0; x <= w; x += 2) {
            float y = (float) (level + amplitude * Math.sin((x + shift) * omega));
            mWavePath.lineTo(x, y);
        }
        mWavePath.lineTo(w, h);
        mWavePath.close();
        mWavePaint.setColor(color);
        canvas.drawPath(mWavePath, mWavePaint);
    }
}
