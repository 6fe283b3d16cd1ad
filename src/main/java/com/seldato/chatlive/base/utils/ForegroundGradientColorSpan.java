/*
 * Paints a span of text with a horizontal LinearGradient instead of a flat color, building the
 * gradient in updateDrawState from the colors and positions given to the constructor.
 */
package com.seldato.chatlive.base.utils;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ForegroundGradientColorSpan extends ForegroundColorSpan {

    public static ChangeQuickRedirect quickRedirect;

    private int[] colors = {
            Color.parseColor("#44076c")
    };

    private String text = "";
    float[] positions = null;
    private LinearGradient shader;

    public ForegroundGradientColorSpan(int[] colors, float[] positions, String text) {
        // The flat color passed up is never put on the paint, because updateDrawState sets a
        // shader without calling the superclass.
        super(0);
        this.colors = colors;
        this.positions = positions;
        this.text = text;

    }

    @Override
    public void updateDrawState(TextPaint tp) {
        if (!PatchProxy.proxy(new Object[]{tp}, this, quickRedirect, false, 2618, new Class[]{TextPaint.class}, Void.class).isSupported) {
            tp.clearShadowLayer();
            // The gradient spans the measured width of text in this paint, e.g. a string measuring
            // 120 px fades across x 0 to 120 and then repeats; null positions spread the colors
            // evenly.
            float len = tp.measureText(text);
            if (shader != null) {
                tp.setShader(shader);
            } else {
                tp.setShader(new LinearGradient(0, 0, len, 0, colors, positions, Shader.TileMode.REPEAT));
            }
        }
    }
}
