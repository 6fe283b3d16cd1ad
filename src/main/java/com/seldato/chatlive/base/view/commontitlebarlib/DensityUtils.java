/*
 * Converts dp to device pixels using the display density, rounding to the nearest pixel. The title
 * bar uses it for icon sizes, margins and text sizes.
 */
package com.seldato.chatlive.base.view.commontitlebarlib;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DensityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int dpToPx(Context context,float dp){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(dp)}, null, changeQuickRedirect, true, 2131,
                new Class[]{Context.class, Float.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        // Adding 0.5 before truncating rounds positive values. For example, 11dp at density 1.5
        // gives 16.5 + 0.5 = 17px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
