/*
 * Custom view drawing a 270-degree gauge: a faint grey track with a red progress arc over it, a
 * large centre number with a subtitle below, and two smaller values near the gauge's lower ends.
 * Every onDraw takes the centre from the current size, rebuilds both paints, then draws the arcs
 * before the texts. Values are read straight from fields during drawing. dpToPx converts every dp
 * size using the system display density.
 */
package com.seldato.chatlive.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ArcView extends View {

    public static ChangeQuickRedirect patchRedirect;
    private float centerX, centerY;
    /**
     * Angles are in degrees, clockwise from 3 o'clock: starting at 135 (lower left) and sweeping
     * 270 ends at 405, i.e. 45 (lower right). A progressSweep of 0 draws no red arc.
     */
    private float startAngle = 135, endAngle = 45, sweepAngle = 270, progressSweep = 0;
    /**
     * Converted with dpToPx for the paint width, but drawArcs adds this value to the arc inset
     * without conversion.
     */
    private float strokeWidth = 10;
    private int leftValue, centerValue, rightValue;
    private Paint arcPaint, textPaint;
    private String subtitle = "";

    
    public ArcView(Context context) {
        this(context,null);
    }

    
    public ArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    
    public ArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Called on every draw because drawArcs turns arcPaint red and drawTexts shrinks and greys
     * textPaint; rebuilding restores the grey track and the 25dp red centre text for the next
     * frame.
     */
    private void initPaints() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2093, new Class[0], Void.class).isSupported) {
            return;
        }

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.parseColor("#666666"));
        // Must follow setColor, which also sets alpha; 100 of 255 leaves the track about 39%
        // opaque.
        arcPaint.setAlpha(100);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(dpToPx(strokeWidth));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#FF4A40"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dpToPx(25));

    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 2094, new Class[]{Canvas.class}, Void.class).isSupported) {
            return;
        }

        super.onDraw(canvas);

        // getWidth() / 2 is integer division before widening, so an odd width such as 301 gives
        // 150.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        // Paints must be reset before drawArcs, since drawArcs changes arcPaint's colour mid-draw.
        initPaints();
        drawArcs(canvas);
        drawTexts(canvas);
    }

    private void drawTexts(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 2095, new Class[]{Canvas.class}, Void.class).isSupported) {
            return;
        }

        final Rect bounds = new Rect();
        final String centerStr = String.valueOf(centerValue);
        textPaint.getTextBounds(centerStr, 0, centerStr.length(), bounds);
        // Text is centre-aligned and its baseline sits one text-height below centre, so the number
        // occupies the area just under the middle.
        canvas.drawText(String.valueOf(centerValue), centerX, centerY + bounds.height(), textPaint);

        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(dpToPx(12));

        textPaint.getTextBounds(subtitle, 0, subtitle.length(), bounds);
        // The subtitle's baseline is two subtitle heights plus 10dp below centre, below the centre
        // number.
        canvas.drawText(subtitle, centerX, centerY + bounds.height() * 2 + dpToPx(10), textPaint);

        final String leftStr = String.valueOf(leftValue);
        final String rightStr = String.valueOf(rightValue);

        textPaint.setTextSize(dpToPx(18));
        textPaint.getTextBounds(leftStr, 0, leftStr.length(), bounds);
        // The left value's x is centerX - 0.6*centerX - 5dp. With a 400px square and density 1
        // that is 200 - 120 - 5 = 75. Its baseline is 200 + 150 + h + 5, near the gauge's left
        // end.
        canvas.drawText(leftStr, (float) (centerX - centerX * 0.6 - dpToPx(5)),
                (float) (centerY + (centerY * 0.75) + bounds.height() + dpToPx(5)), textPaint);

        textPaint.getTextBounds(rightStr, 0, rightStr.length(), bounds);
        // Mirrors the left value: 200 + 120 + 5 = 325 in the same 400px example, at the same
        // height.
        canvas.drawText(rightStr, (float) (centerX + (centerX * 0.6) + dpToPx(5)),
                (float) (centerY + (centerY * 0.75) + bounds.height() + dpToPx(5)), textPaint);
    }

    private void drawArcs(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 2096, new Class[]{Canvas.class}, Void.class).isSupported) {
            return;
        }

        // The stroke is centred on the path, so the rectangle is inset to keep it inside the view;
        // the bottom is inset only by strokeWidth, with no extra 5dp.
        RectF arcRF = new RectF((strokeWidth + dpToPx(5)), (strokeWidth + dpToPx(5)),
                (getWidth() - strokeWidth - dpToPx(5)), (getHeight() - strokeWidth));

        //draw gray bg
        canvas.drawArc(arcRF, startAngle, sweepAngle, false, arcPaint);

        // The colour change persists on arcPaint until initPaints runs again on the next draw.
        arcPaint.setColor(Color.parseColor("#FF4A40"));
        //draw custom progress
        canvas.drawArc(arcRF, startAngle, progressSweep, false, arcPaint);
    }


    /**
     * dp转为px
     *
     * @param dp dp值
     * @return px值
     */
    public float dpToPx(float dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(dp)}, this, patchRedirect, false, 2099, new Class[]{Float.class}, Float.class);
        if (result.isSupported) {
            return ((Number) result.result).floatValue();
        }

        // Uses the system density, not this view's context; at density 2, 10dp becomes 20px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

}
