/*
 * Draws one filled, outlined circle centered in the view, with a radius of initRadius plus the
 * latest offset. It starts invisible, and its owner drives it through setOffset and visibility
 * changes.
 */
package com.seldato.chatlive.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RippleViewStroke extends View {
    public static ChangeQuickRedirect patchRedirect;
    private int centerX;
    private int centerY;
    private float radius;
    /**
     * Default starting radius of 5dp, which setInitRadius replaces.
     */
    private int initRadius = DensityUtils.dpToPx(AppContext.getContext(), 5.0F);
    /**
     * Fixed 2 pixels taken off the radius when drawing, separate from the width set on
     * strokePaint.
     */
    private float strokeWidth = 2.0F;
    Paint fillPaint;
    Paint strokePaint;

    public RippleViewStroke(Context context, Paint fillPaint, Paint strokePaint) {
        super(context);
        this.fillPaint = fillPaint;
        this.strokePaint = strokePaint;
        setVisibility(View.INVISIBLE);
    }

    public void setInitRadius(int radius) {
        initRadius = radius;
    }

    public void setOffset(float offset) {
        if (PatchProxy.proxy(new Object[]{offset}, this, patchRedirect, false, 8897, new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }
        // Example: with initRadius 50 and offset 4.5, the radius is 54.5, and invalidate schedules
        // a redraw at that size.
        radius = initRadius + offset;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 8898, new Class[]{Canvas.class}, Void.class).isSupported) {
            return;
        }
        // The center is computed on the first draw with a nonzero result and then kept, so later
        // size changes do not move it.
        if (centerX == 0) {
            centerX = getWidth() / 2;
            centerY = getHeight() / 2;
        }
        // Both paints draw at the same radius, the outline on top of the fill.
        canvas.drawCircle(centerX, centerY, radius - strokeWidth, fillPaint);
        canvas.drawCircle(centerX, centerY, radius - strokeWidth, strokePaint);
    }

    /**
     * Returning false tells the renderer that alpha changes can be applied to each draw directly,
     * without an offscreen layer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
