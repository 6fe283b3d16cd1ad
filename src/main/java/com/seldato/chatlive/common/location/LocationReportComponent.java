/*
 * Hooks into app startup through AppListener. When the application is created, it registers
 * LocationReporterImpl with IKFramework2 as the implementation of LocationReporter.
 */
package com.seldato.chatlive.common.location;

import android.app.Application;

import com.seldato.chatlive.common.location.impl.LocationReporterImpl;
import com.seldato.chatlive.common.location.report.LocationReporter;
import com.wellara.core.framework.IKFramework2;
import com.wellara.core.lifecycle.AppListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationReportComponent implements AppListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAppCreate(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 11768, new Class[]{Application.class}, Void.class).isSupported) {
            return;
        }
        // A constructor reference is passed rather than an instance, so the framework gets a way
        // to build the reporter itself.
        IKFramework2.getInstance().register(LocationReporter.class, LocationReporterImpl::new);
    }
}
