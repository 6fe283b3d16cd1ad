package com.quavatro.ingkee.base.ui.display;

import android.content.Context;
import android.util.TypedValue;

/** dp and sp to pixels (rounded to the nearest pixel), and the screen size in pixels. */
public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2pxRounded(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** dp to pixels along the width, by the screen's horizontal dots per inch. */
    public static int dpToWidthPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().xdpi / 160f + 0.5f);
    }

    /** dp to pixels along the height, by the screen's vertical dots per inch. */
    public static int dpToHeightPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().ydpi / 160f + 0.5f);
    }
}
