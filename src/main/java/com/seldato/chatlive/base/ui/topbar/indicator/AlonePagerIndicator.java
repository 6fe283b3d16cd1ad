/*
 * Draws a rounded bar under the titles that slides between two titles' bounds as the pager
 * scrolls, filled with a horizontal gradient blended from per-title colour pairs. The navigator
 * supplies bounds through onPositionDataProvide and then calls onPageScrolled, which computes the
 * bar's rectangle and colours and requests a redraw; onDraw only paints what was computed. Nothing
 * is drawn until bounds have arrived and a scroll event has given the bar a positive width.
 */
package com.seldato.chatlive.base.ui.topbar.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.seldato.chatlive.base.ui.topbar.base.PagerIndicator;

import java.util.List;

/**
 * A rounded line under the current title, filled with a left-to-right gradient. Each title has
 * its own gradient; while the pager scrolls, the line slides and its colours blend to the next.
 */
public class AlonePagerIndicator extends View implements PagerIndicator {
    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line is lineWidth wide, centred on the title. */
    public static final int MODE_EXACTLY = 2;

    /**
     * Any value other than MODE_EXACTLY behaves as MODE_MATCH_EDGE.
     */
    private int mode = MODE_MATCH_EDGE;
    /**
     * Separate easings for the left and right edges let the bar stretch and shrink instead of
     * sliding rigidly; both default to linear.
     */
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    /**
     * Gap in px between the bar's bottom and the view's bottom.
     */
    private float yOffset;
    /**
     * One pair per title by index; pages past the end reuse the last pair, and a null or empty
     * list leaves the colours unchanged.
     */
    private List<GradientColors> colors;
    private List<PositionData> positionDataList;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private int startColor;
    private int endColor;

    public AlonePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        // Defaults are 3 dp tall and 10 dp wide, converted with the screen density, e.g. 9 px and
        // 30 px at density 3.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public static class GradientColors {
        public int startColor;
        public int endColor;

        public GradientColors(int startColor, int endColor) {
            this.startColor = startColor;
            this.endColor = endColor;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lineRect.width() <= 0) {
            return;
        }
        // The shader is rebuilt on each draw because it is anchored to the bar's current left and
        // right edges.
        paint.setShader(new LinearGradient(lineRect.left, 0, lineRect.right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        // positionAt clamps the index, so on the last page next is the same title and the bar
        // stays in place.
        PositionData current = positionAt(position);
        PositionData next = positionAt(position + 1);
        float currentLeft = lineLeft(current);
        float nextLeft = lineLeft(next);
        float currentRight = lineRight(current);
        float nextRight = lineRight(next);
        // MODE_MATCH_EDGE, titles spanning 0 to 100 and 100 to 180, offset 0.5, linear easing:
        // left = 0 + 100 × 0.5 = 50, right = 100 + 80 × 0.5 = 140.
        lineRect.left = currentLeft + (nextLeft - currentLeft) * startInterpolator.getInterpolation(positionOffset);
        lineRect.right = currentRight + (nextRight - currentRight) * endInterpolator.getInterpolation(positionOffset);
        lineRect.bottom = getHeight() - yOffset;
        lineRect.top = lineRect.bottom - lineHeight;
        if (colors != null && !colors.isEmpty()) {
            // Indices are clamped into the colour list, so there may be fewer pairs than titles.
            GradientColors from = colors.get(Math.min(Math.max(position, 0), colors.size() - 1));
            GradientColors to = colors.get(Math.min(Math.max(position + 1, 0), colors.size() - 1));
            // The blend goes channel by channel with the offset, so at offset 0 the colours equal
            // the current page's pair.
            startColor = (Integer) argbEvaluator.evaluate(positionOffset, from.startColor, to.startColor);
            endColor = (Integer) argbEvaluator.evaluate(positionOffset, from.endColor, to.endColor);
        }
        invalidate();
    }

    private PositionData positionAt(int index) {
        // Clamps the index into 0 to size − 1; onPageScrolled checks first that the list is not
        // empty.
        return positionDataList.get(Math.min(Math.max(index, 0), positionDataList.size() - 1));
    }

    private float lineLeft(PositionData data) {
        // MODE_EXACTLY centres a fixed-width bar, e.g. centre 50 and width 30 give 35 to 65.
        return mode == MODE_EXACTLY ? data.horizontalCenter() - lineWidth / 2 : data.left;
    }

    private float lineRight(PositionData data) {
        return mode == MODE_EXACTLY ? data.horizontalCenter() + lineWidth / 2 : data.right;
    }

    /**
     * The bar follows scroll events only, so selection needs no work here.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Keeps the caller's list rather than a copy, so the navigator's later refills are seen
        // without another call.
        this.positionDataList = dataList;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // Null falls back to linear, so onPageScrolled always has an interpolator to call.
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    /**
     * These sizes are read only in onPageScrolled, so they take effect on the next scroll event.
     */
    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public List<GradientColors> getColors() {
        return colors;
    }

    public void setColors(List<GradientColors> colors) {
        this.colors = colors;
    }
}
