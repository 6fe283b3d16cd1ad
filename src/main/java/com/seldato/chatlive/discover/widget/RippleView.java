/*
 * Draws one stroked circle centred in the view, with a radius and stroke width that callers set
 * before each redraw, so changing them animates a ripple. The centre is fixed on the first draw
 * from the view's laid-out size, and setPaint turns the given paint into a round-capped stroke.
 */
package com.seldato.chatlive.discover.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 类或接口作用:波纹动画
 */

public class RippleView extends View {
    /**
     * Robust hot-patch hook: when a patch supports a method, the PatchProxy check at its top
     * returns early and skips the body.
     */
    public static ChangeQuickRedirect patchRedirect;
    Paint paint;
    private int centerX;
    private int centerY;
    private float radius;

    private float strokeWidth;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Until setPaint is called, this default paint keeps Paint's default style and cap.
        paint = new Paint();
    }

    public void setPaint(Paint paint) {
        if (PatchProxy.proxy(new Object[]{paint}, this, patchRedirect, false, 6932, new Class[]{Paint.class}, Void.class).isSupported) {
            return;
        }
        this.paint = paint;
        // Style and cap are set on the caller's own paint object, so other users of that paint see
        // them too.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * The int is stored as a float, so the half-stroke subtraction in onDraw keeps its fraction.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public boolean hasOverlappingRendering() {
        // False lets the framework apply view alpha directly, without an offscreen layer.
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 6933, new Class[]{Canvas.class}, Void.class).isSupported) {
            return;
        }
        // Zero marks the centre as unset, so it is computed once; a later resize does not move it,
        // and widths of 0 or 1 leave it at zero to be retried.
        if (centerX == 0) {
            centerX = getWidth() / 2;
            centerY = getHeight() / 2;
        }
        paint.setStrokeWidth(strokeWidth);
        // The radius is shrunk by half the stroke so the outer edge lands on radius: with radius
        // 100 and stroke 10 the path is at 95 and the ink spans 90 to 100.
        canvas.drawCircle(centerX, centerY, radius - strokeWidth / 2, paint);
    }
}
