/*
 * Draws an ImageSpan's drawable so its vertical centre sits midway between the text's ascent and
 * descent lines. It shifts the canvas, draws, then restores the canvas so later drawing is not
 * offset.
 */
package com.seldato.chatlive.base.ui.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 图片文字居中
 */
public class CenteredImageSpan extends ImageSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CenteredImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (PatchProxy.proxy(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 3285, new Class[]{Canvas.class, CharSequence.class, Integer.class, Integer.class, Float.class, Integer.class, Integer.class, Integer.class, Paint.class}, Void.class).isSupported) {
            return;
        }
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        canvas.save();
        // The shift is the midpoint of the glyph box minus half the drawable height. With y=100,
        // ascent=-40, descent=10 and bounds bottom 30, the top lands at (110+60)/2-15 = 70, so the
        // drawable spans 70 to 100 around 85.
        canvas.translate(x, ((((y + fontMetricsInt.descent) + y) + fontMetricsInt.ascent) / 2) - (drawable.getBounds().bottom / 2));
        drawable.draw(canvas);
        canvas.restore();
    }

}
