/*
 * Asks the framework service registry for a LocationReporter and triggers a location report
 * through it; when no reporter is registered the call does nothing, and a PatchProxy result that
 * reports isSupported skips the body.
 */
package com.seldato.chatlive.homehall.cert;

import com.seldato.chatlive.common.location.report.LocationReporter;
import com.wellara.core.framework.IKFramework2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationRefresher {
    public static ChangeQuickRedirect redirect;

    public static void refreshLocation() {
        if (PatchProxy.proxy(new Object[0], null, redirect, true, 6533, new Class[0], Void.class).isSupported) {
            return;
        }

        LocationReporter reporter = IKFramework2.getInstance().getService(LocationReporter.class);
        if (reporter != null) {
            reporter.report();
        }
    }
}
