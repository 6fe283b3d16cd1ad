/*
 * Styles a text range with StyleSpan's typeface style, fake bold, and a colour given as a string,
 * which is used only when drawing.
 */
package com.seldato.chatlive.discover.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.StyleSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 类或接口作用:自定义的StyleSpan,使特定字符显示为特定颜色
 */

public class SpecialStyleSpan extends StyleSpan {
    public static ChangeQuickRedirect patchRedirect;
    private String colorValue;

    /**
     * colorValue must be a string Color.parseColor accepts, such as "#RRGGBB".
     */
    public SpecialStyleSpan(int style, String colorValue) {
        super(style);
        this.colorValue = colorValue;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (PatchProxy.proxy(new Object[]{ds}, this, patchRedirect, false, 6930, new Class[]{TextPaint.class}, Void.class).isSupported) {
            return;
        }
        ds.setFakeBoldText(true);
        // The colour is parsed on every draw, and parseColor throws IllegalArgumentException for
        // an unknown string.
        ds.setColor(Color.parseColor(colorValue));
        super.updateDrawState(ds);
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        if (PatchProxy.proxy(new Object[]{ds}, this, patchRedirect, false, 6931, new Class[]{TextPaint.class}, Void.class).isSupported) {
            return;
        }
        // Fake bold is also applied during measuring so that measured widths match the bold text
        // as drawn; colour has no effect on size.
        ds.setFakeBoldText(true);
        super.updateMeasureState(ds);
    }
}
