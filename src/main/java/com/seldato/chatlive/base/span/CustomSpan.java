/*
 * Foreground-colour span that can also draw its range in fake bold.
 */
package com.seldato.chatlive.base.span;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomSpan extends ForegroundColorSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean fakeBold;

    public CustomSpan(int color, boolean fakeBold) {
        super(color);
        this.fakeBold = fakeBold;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 2854, new Class[]{TextPaint.class}, Void.class).isSupported) {
            return;
        }
        // The superclass applies the colour to the paint. The fake-bold flag is then set on the
        // same paint, and a value of false actively clears it for this span's range.
        super.updateDrawState(ds);
        ds.setFakeBoldText(fakeBold);
    }
}
