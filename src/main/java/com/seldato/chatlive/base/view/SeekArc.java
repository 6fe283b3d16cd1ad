/*
 * Draws a faint full-circle track, then a round-capped arc from the top whose sweep is progress
 * out of 100. Every setter triggers a redraw. A two-colour gradient set by setColors is built as a
 * shader at draw time. setProgressColor drops the shader and the colours for a flat colour.
 */
package com.seldato.chatlive.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to 100, in one colour or in a
 * gradient running along the ring.
 */
public class SeekArc extends View {
    private static final int MAX = 100;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress;
    private int[] gradientColors;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 3 dp in pixels; at density 2 it is 6 px, and both paints share it.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#1A000000"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#739DFF"));
    }

    public void setProgress(int progress) {
        // Out-of-range values are pinned: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgressColor(int color) {
        gradientColors = null;
        progressPaint.setShader(null);
        progressPaint.setColor(color);
        invalidate();
    }

    public void setColors(String startColor, String endColor) {
        gradientColors = new int[]{Color.parseColor(startColor), Color.parseColor(endColor)};
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the whole stroke inside the padded bounds; a 6 px
        // stroke gives a 3 px inset.
        float inset = progressPaint.getStrokeWidth() / 2;
        arcRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        // At zero only the track is drawn.
        if (progress == 0) {
            return;
        }
        if (gradientColors != null) {
            // The gradient is rebuilt on each draw because its centre follows the current size.
            // Null positions spread the two colours evenly around the circle.
            SweepGradient gradient = new SweepGradient(arcRect.centerX(), arcRect.centerY(), gradientColors, null);
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            // A sweep gradient starts at the 3 o'clock angle; rotating it by -90 degrees moves
            // that start to 12 o'clock, where the arc begins.
            matrix.setRotate(-90, arcRect.centerX(), arcRect.centerY());
            gradient.setLocalMatrix(matrix);
            progressPaint.setShader(gradient);
        }
        // The sweep is 360 * progress / 100; progress 25 gives 90 degrees, a quarter ring from the
        // top to 3 o'clock.
        canvas.drawArc(arcRect, -90, 360f * progress / MAX, false, progressPaint);
    }
}
