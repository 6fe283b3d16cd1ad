/*
 * Converts sizes given for a design 375 units wide into sizes for the current screen width.
 */
package com.seldato.chatlive.base.utils;

import android.content.Context;

import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ScaleUtils {
    private static int designWidth = 375;
    private static int designHeight = 677;
    public static ChangeQuickRedirect quickRedirect;

    public static int scale(Context context, int size) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(size)}, null, quickRedirect, true, 2686, new Class[]{Context.class, Integer.class}, Integer.class);
        return proxyResult.isSupported ? ((Number) proxyResult.result).intValue() : scaleByScreenWidth(context, size);
    }

    public static int scaleByScreenWidth(Context context, int size) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(size)}, null, quickRedirect, true, 2687, new Class[]{Context.class, Integer.class}, Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        // A zero screen dimension means the metrics are unavailable, so the size is returned
        // unscaled.
        if (DensityUtils.getScreenHeight(context) == 0 || DensityUtils.getScreenWidth(context) == 0) {
            return size;
        }
        // Integer division truncates: on a 1080 px wide screen, size 10 gives 10800 / 375 = 28.
        int result = (DensityUtils.getScreenWidth(context) * size) / designWidth;
        // A non-zero size never scales down to zero
        if (size == 0 || result != 0) {
            return result;
        }
        // For example, size 1 on a 300 px screen computes 300 / 375 = 0 and is raised to 1.
        return 1;
    }
}
