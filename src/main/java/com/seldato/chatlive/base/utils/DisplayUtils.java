/*
 * Works out a display height from the screen size: a landscape screen whose aspect ratio is at
 * most 1.5 gets a 16:9 height for the given width, and any other screen gets the full screen
 * height.
 */
package com.seldato.chatlive.base.utils;

import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DisplayUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isLongAspectScreen() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2655, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        int width = AppContext.getScreenMetrics().getWidth();
        int height = AppContext.getScreenMetrics().getHeight();
        // Portrait or square screens always return false.
        if (width > height) {//横屏
            // For example, 1440x1080 gives 1.33 and returns true, while 1920x1080 gives 1.78 and
            // returns false.
            if (width * 1.0f / height <= 1.5f) {
                return true;
            }
        }

        return false;
    }

    public static int getHeightForWidth(int width) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(width)}, null, changeQuickRedirect, true, 2656, new Class[]{Integer.class}, Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        // For example, width 1440 gives 810; otherwise the width is ignored.
        if (isLongAspectScreen()) {
            return sixteenNineHeight(width);
        }

        return AppContext.getScreenMetrics().getHeight();
    }

    public static int getScreenHeight() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2657, new Class[0], Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        return getHeightForWidth(AppContext.getScreenMetrics().getWidth());
    }

    /**
     * 按16:9的比例计算高度
     */
    public static int sixteenNineHeight(int width) {
        // The float product is truncated; for example, 1000 × 9 / 16 = 562.5 becomes 562.
        return (int) (width * 9f / 16);
    }
}
