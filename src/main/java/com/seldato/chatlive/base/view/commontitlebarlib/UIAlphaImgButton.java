/*
 * An image view that dims to half alpha while pressed.
 */
package com.seldato.chatlive.base.view.commontitlebarlib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * setPressed first lets the framework update the pressed state, then passes the same flag to
 * AlphaViewHelper.
 */
public class UIAlphaImgButton extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AlphaViewHelper alphaHelper;

    public UIAlphaImgButton(Context context) {
        super(context);
    }

    public UIAlphaImgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIAlphaImgButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        if (PatchProxy.proxy(new Object[]{new Boolean(pressed)}, this, changeQuickRedirect, false, 2133, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Super runs first so the drawable state reflects the press before the alpha changes.
        super.setPressed(pressed);
        getAlphaViewHelper().applyAlpha(this, pressed);
    }

    private AlphaViewHelper getAlphaViewHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2134, new Class[0], AlphaViewHelper.class);
        if (result.isSupported) {
            return (AlphaViewHelper) result.result;
        }
        // The helper is created on first use rather than in each constructor, so all three
        // constructors share the same path.
        if (alphaHelper == null) {
            alphaHelper = new AlphaViewHelper(this);
        }
        return alphaHelper;
    }
}
