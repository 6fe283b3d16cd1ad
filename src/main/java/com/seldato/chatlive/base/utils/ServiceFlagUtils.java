/*
 * Reads two service flags from UpdatePreferences: a stored screenshot switch, and whether the last
 * service-info request is older than two hours.
 */
package com.seldato.chatlive.base.utils;

import com.seldato.chatlive.update.prefs.UpdatePreferences;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ServiceFlagUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isScreenshotFlagSet() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2622, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // False when the key was never written.
        return UpdatePreferences.getInstance().getBoolean("IS_SCREENSHOT", false);
    }

    public static boolean shouldRequestServiceInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2623, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // 7,200,000 ms is two hours and the comparison is strict. With no stored time the default
        // is 0, so the first check returns true.
        return System.currentTimeMillis() - UpdatePreferences.getInstance().getLong("LAST_REQ_SERVICE_INFO_TIME", 0L) > 7200000L;
    }
}
