/*
 * Implements LocationReporter by passing each report() call straight to
 * LocationCache.reportCurrentLocation, which refreshes the shared cached location.
 */
package com.seldato.chatlive.common.location.impl;

import com.seldato.chatlive.common.location.LocationCache;
import com.seldato.chatlive.common.location.report.LocationReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationReporterImpl implements LocationReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void report() {
        // This is an instance method, so this is passed to PatchProxy; the static methods in
        // LocationCache pass null and true instead.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11765, new Class[0], Void.class).isSupported) {
            return;
        }
        LocationCache.reportCurrentLocation();
    }
}
