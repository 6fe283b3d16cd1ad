/*
 * Shared base for the chat style classes. It keeps the context, its Resources and the
 * AttributeSet, and offers final helpers that turn color, dimension, drawable and theme attribute
 * references into values. Subclasses call these from their obtain factories to supply fallbacks
 * for missing XML attributes. Each helper first asks PatchProxy.proxy and returns its result when
 * isSupported is set.
 */
package com.seldato.chatlive.chat.chatroom.domain.style;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.seldato.chatlive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class Style {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; every helper depends on these, so subclasses must call super
     * before using them.
     */
    protected Resources resources;
    protected Context context;
    protected AttributeSet attrs;

    public Style(Context context, AttributeSet attrs) {
        this.context = context;
        this.resources = context.getResources();
        this.attrs = attrs;
    }

    /**
     * Theme colorAccent, resolved through getAttrColor.
     */
    @ColorInt
    public final int getAccentColor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10338, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        return getAttrColor(R.attr.colorAccent);
    }

    @ColorInt
    public final int getAttrColor(@AttrRes int attr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(attr)}, this, changeQuickRedirect, false, 10343, new Class[]{Integer.class}, Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        // A fresh TypedValue has data 0, so 0 is passed as the style resource, and the lookup
        // covers only the one attribute in the single-element array, read at index 0.
        TypedValue typedValue = new TypedValue();
        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{attr});
        // Returns 0 (fully transparent) when the attribute holds no color.
        int colour = a.getColor(0, 0);
        // Recycled right after the single read, since the array serves no other value.
        a.recycle();
        return colour;
    }

    public final int getDimenPixelSize(@DimenRes int resId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 10344, new Class[]{Integer.class}, Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        // Converts the dimension resource to whole pixels.
        return resources.getDimensionPixelSize(resId);
    }

    public final int getColorRes(@ColorRes int color) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 10345, new Class[]{Integer.class}, Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        // Returns a resolved color int rather than the resource id.
        return ContextCompat.getColor(context, color);
    }

    public final Drawable getDrawableRes(@DrawableRes int drawable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(drawable)}, this, changeQuickRedirect, false, 10346, new Class[]{Integer.class}, Drawable.class);
        if (proxyResult.isSupported) {
            return (Drawable) proxyResult.result;
        }
        return ContextCompat.getDrawable(context, drawable);
    }

    /**
     * Same lookup as getDrawableRes; MessageStyle uses this one for shapes it tints and
     * getDrawableRes for custom bubbles it returns as is.
     */
    public final Drawable loadDrawableRes(@DrawableRes int drawable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(drawable)}, this, changeQuickRedirect, false, 10347, new Class[]{Integer.class}, Drawable.class);
        if (proxyResult.isSupported) {
            return (Drawable) proxyResult.result;
        }
        return ContextCompat.getDrawable(context, drawable);
    }

}
