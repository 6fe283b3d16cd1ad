package com.quavatro.ingkee.base.ui.widget;

import android.content.Context;

public class ScreenHelper {
    /** The height apps can draw in: the display without the navigation bar. */
    public static int getUsableScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
