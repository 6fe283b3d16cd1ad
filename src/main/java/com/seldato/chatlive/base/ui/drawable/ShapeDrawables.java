package com.seldato.chatlive.base.ui.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import androidx.annotation.ColorInt;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ShapeDrawables {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Rectangle (shape 0) with corner radius i4 px, fill i3, and a border of width i and colour
     * i2. A width of zero or less draws no border.
     */
    public static Drawable createStrokedRoundRect(int i, @ColorInt int i2, @ColorInt int i3, int i4) {
        // When a Robust patch is installed for this method, its result is returned and the body
        // below is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, null, changeQuickRedirect, true, 3288, new Class[]{Integer.class, Integer.class, Integer.class, Integer.class}, Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        if (i > 0) {
            gradientDrawable.setStroke(i, i2);
        }
        gradientDrawable.setCornerRadius(i4);
        gradientDrawable.setColor(i3);
        return gradientDrawable;
    }

    /**
     * Oval (shape 1) filled with one colour. It has no corners, so it takes no radius.
     */
    public static Drawable createSolidDrawable(@ColorInt int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 3290, new Class[]{Integer.class}, Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(i);
        gradientDrawable.setShape(1);
        return gradientDrawable;
    }

    /**
     * Rounded rectangle with a top-left to bottom-right gradient from i2 to i3, and radius i px.
     */
    public static Drawable createGradientRoundRect(int i, @ColorInt int i2, @ColorInt int i3) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2), new Integer(i3)}, null, changeQuickRedirect, true, 3291, new Class[]{Integer.class, Integer.class, Integer.class}, Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        // setColors and setOrientation exist only from API 16, so older versions pass the colours
        // and orientation to the constructor. Both branches build the same drawable.
        GradientDrawable gradientDrawable = Build.VERSION.SDK_INT >= 16 ? new GradientDrawable() : new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{i2, i3});
        if (Build.VERSION.SDK_INT >= 16) {
            gradientDrawable.mutate();
            gradientDrawable.setColors(new int[]{i2, i3});
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        }
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(i);
        return gradientDrawable;
    }

    public static Drawable createRoundRect(int i, @ColorInt int i2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, null, changeQuickRedirect, true, 3292, new Class[]{Integer.class, Integer.class}, Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(i2);
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(i);
        return gradientDrawable;
    }

    /**
     * Same gradient as createGradientRoundRect, but only the bottom edge is rounded.
     */
    public static Drawable createGradientBottomRoundRect(int i, @ColorInt int i2, @ColorInt int i3) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2), new Integer(i3)}, null, changeQuickRedirect, true, 3294, new Class[]{Integer.class, Integer.class, Integer.class}, Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        GradientDrawable gradientDrawable = Build.VERSION.SDK_INT >= 16 ? new GradientDrawable() : new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{i2, i3});
        if (Build.VERSION.SDK_INT >= 16) {
            gradientDrawable.mutate();
            gradientDrawable.setColors(new int[]{i2, i3});
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        }
        gradientDrawable.setShape(0);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. With i =
        // 12, the two bottom corners get 12 px and the top corners stay square.
        gradientDrawable.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, i, i, i, i});
        return gradientDrawable;
    }

    /**
     * Left-to-right gradient over the given colours in order, with radius i px.
     */
    public static Drawable createHorizontalGradient(int i, int[] iArr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), iArr}, null, changeQuickRedirect, true, 3295, new Class[]{Integer.class, int[].class}, Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        GradientDrawable gradientDrawable = Build.VERSION.SDK_INT >= 16 ? new GradientDrawable() : new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, iArr);
        if (Build.VERSION.SDK_INT >= 16) {
            gradientDrawable.mutate();
            gradientDrawable.setColors(iArr);
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        }
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(i);
        return gradientDrawable;
    }

    /**
     * Like createHorizontalGradient, but the gradient runs from top-left to bottom-right.
     */
    public static Drawable createDiagonalGradient(int i, int[] iArr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), iArr}, null, changeQuickRedirect, true, 3296, new Class[]{Integer.class, int[].class}, Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        GradientDrawable gradientDrawable = Build.VERSION.SDK_INT >= 16 ? new GradientDrawable() : new GradientDrawable(GradientDrawable.Orientation.TL_BR, iArr);
        if (Build.VERSION.SDK_INT >= 16) {
            gradientDrawable.mutate();
            gradientDrawable.setColors(iArr);
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        }
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(i);
        return gradientDrawable;
    }

    public static Drawable createBottomRoundRect(int i, @ColorInt int i2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, null, changeQuickRedirect, true, 3297, new Class[]{Integer.class, Integer.class}, Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(i2);
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, i, i, i, i});
        return gradientDrawable;
    }

    public static Drawable createTopRoundRect(int i, @ColorInt int i2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, null, changeQuickRedirect, true, 3298, new Class[]{Integer.class, Integer.class}, Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(i2);
        gradientDrawable.setShape(0);
        // The first four values round the top corners, and the bottom two corners stay square.
        gradientDrawable.setCornerRadii(new float[]{i, i, i, i, 0.0f, 0.0f, 0.0f, 0.0f});
        return gradientDrawable;
    }
}
