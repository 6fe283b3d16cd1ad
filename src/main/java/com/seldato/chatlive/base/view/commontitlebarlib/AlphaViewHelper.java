/*
 * Gives pressed-state feedback by setting a view's alpha to 0.5 while pressed and 1.0 otherwise.
 * UIAlphaImgButton calls it from setPressed.
 */
package com.seldato.chatlive.base.view.commontitlebarlib;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlphaViewHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private float pressedAlpha = 0.5f;
    private float normalAlpha = 1.0f;
    private View view;

    public AlphaViewHelper(View view) {
        this.view = view;
    }

    public void applyAlpha(View view, boolean pressed) {
        if (PatchProxy.proxy(new Object[]{view, new Boolean(pressed)}, this, changeQuickRedirect, false, 2135,
                new Class[]{View.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Acts on the view passed in, not on the view given to the constructor.
        view.setAlpha(pressed ?  pressedAlpha :normalAlpha);
    }
}
