/*
 * Static factories that each build and return a new GradientDrawable: rectangles with a solid fill
 * or a colour gradient, with all corners or only the top or bottom pair rounded and an optional
 * border, plus one solid oval. Radii and widths are in pixels, and colours are packed ARGB ints.
 * Every factory first lets PatchProxy supply the result. On API 16 and later the gradient
 * factories build an empty drawable and set colours and orientation through setters, which that
 * API level introduced. On older systems they pass both to the constructor instead.
 */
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
     * Rectangle with corner radius cornerRadius px, fill fillColor, and a border of width
     * strokeWidth and colour strokeColor. A width of zero or less draws no border.
     */
    public static Drawable createStrokedRoundRect(int strokeWidth, @ColorInt int strokeColor, @ColorInt int fillColor, int cornerRadius) {
        // If a patch is installed and reports support for this call, its result replaces the whole
        // method body; otherwise isSupported is false and the code below runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(strokeWidth), new Integer(strokeColor), new Integer(fillColor), new Integer(cornerRadius)}, null, changeQuickRedirect, true, 3288, new Class[]{Integer.class, Integer.class, Integer.class, Integer.class}, Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        if (strokeWidth > 0) {
            gradientDrawable.setStroke(strokeWidth, strokeColor);
        }
        // The radius applies to all four corners: with cornerRadius 8 each corner is a quarter
        // circle of 8 px, and 0 leaves square corners.
        gradientDrawable.setCornerRadius(cornerRadius);
        // setColor gives a single fill colour, and the stroke set above is kept.
        gradientDrawable.setColor(fillColor);
        return gradientDrawable;
    }

    /**
     * Oval filled with one colour. It has no corners, so it takes no radius.
     */
    public static Drawable createSolidDrawable(@ColorInt int color) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(color)}, null, changeQuickRedirect, true, 3290, new Class[]{Integer.class}, Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        // OVAL fits an ellipse to the bounds, so square bounds give a circle.
        gradientDrawable.setShape(GradientDrawable.OVAL);
        return gradientDrawable;
    }

    /**
     * Rounded rectangle with a top-left to bottom-right gradient from startColor to endColor, and radius
     * radius px.
     */
    public static Drawable createGradientRoundRect(int radius, @ColorInt int startColor, @ColorInt int endColor) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(radius), new Integer(startColor), new Integer(endColor)}, null, changeQuickRedirect, true, 3291, new Class[]{Integer.class, Integer.class, Integer.class}, Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        // The version check runs twice, once to pick the constructor and once to decide whether
        // the setters are needed, so the two branches must stay in step.
        GradientDrawable gradientDrawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? new GradientDrawable() : new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{startColor, endColor});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gradientDrawable.mutate();
            gradientDrawable.setColors(new int[]{startColor, endColor});
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        }
        // Shape and radius are set after the colours in both branches, so they apply whichever
        // constructor was used.
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    /**
     * Rectangle with one solid colour, no border, and all four corners rounded by radius px.
     */
    public static Drawable createRoundRect(int radius, @ColorInt int color) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(radius), new Integer(color)}, null, changeQuickRedirect, true, 3292, new Class[]{Integer.class, Integer.class}, Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    /**
     * Same top-left to bottom-right gradient as createGradientRoundRect, but only the bottom
     * corners are rounded; the radii layout is described below.
     */
    public static Drawable createGradientBottomRoundRect(int radius, @ColorInt int startColor, @ColorInt int endColor) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(radius), new Integer(startColor), new Integer(endColor)}, null, changeQuickRedirect, true, 3294, new Class[]{Integer.class, Integer.class, Integer.class}, Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        GradientDrawable gradientDrawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? new GradientDrawable() : new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{startColor, endColor});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gradientDrawable.mutate();
            gradientDrawable.setColors(new int[]{startColor, endColor});
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        }
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. With radius
        // = 12, the two bottom corners get 12 px and the top corners stay square.
        gradientDrawable.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, radius, radius, radius, radius});
        return gradientDrawable;
    }

    /**
     * Left-to-right gradient over the given colours in order, with radius radius px.
     */
    public static Drawable createHorizontalGradient(int radius, int[] colors) {
        // colors goes to the drawable in the order given, so the first entry is the left edge and
        // the last is the right edge; three entries put the middle colour at the centre.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(radius), colors}, null, changeQuickRedirect, true, 3295, new Class[]{Integer.class, int[].class}, Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        // Unlike the two-colour factories, the constructor path here receives the caller's array,
        // so its length sets the number of colour stops on every API level.
        GradientDrawable gradientDrawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? new GradientDrawable() : new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gradientDrawable.mutate();
            gradientDrawable.setColors(colors);
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        }
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    /**
     * Like createHorizontalGradient, but the colours run from the top-left corner to the
     * bottom-right, and they come as an array rather than the fixed start and end pair of
     * createGradientRoundRect.
     */
    public static Drawable createDiagonalGradient(int radius, int[] colors) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(radius), colors}, null, changeQuickRedirect, true, 3296, new Class[]{Integer.class, int[].class}, Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        GradientDrawable gradientDrawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? new GradientDrawable() : new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gradientDrawable.mutate();
            gradientDrawable.setColors(colors);
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        }
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    /**
     * Solid rectangle with no border and only the two bottom corners rounded.
     */
    public static Drawable createBottomRoundRect(int radius, @ColorInt int color) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(radius), new Integer(color)}, null, changeQuickRedirect, true, 3297, new Class[]{Integer.class, Integer.class}, Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // With radius 10 this is {0,0,0,0,10,10,10,10}: top-left and top-right stay square, and
        // bottom-right and bottom-left get 10 px.
        gradientDrawable.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, radius, radius, radius, radius});
        return gradientDrawable;
    }

    /**
     * Mirror of createBottomRoundRect: solid fill, no border, and only the two top corners
     * rounded.
     */
    public static Drawable createTopRoundRect(int radius, @ColorInt int color) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(radius), new Integer(color)}, null, changeQuickRedirect, true, 3298, new Class[]{Integer.class, Integer.class}, Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Here the first four entries, the x,y pairs for top-left and top-right, carry the radius,
        // and the bottom pairs are zero.
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f});
        return gradientDrawable;
    }
}
