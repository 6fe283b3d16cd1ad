/*
 * Hooks a monitoring component into the application lifecycle by implementing AppListener, whose
 * onAppCreate callback receives the Application instance.
 */
package com.seldato.chatlive.monitor;

import android.app.Application;

import com.wellara.core.lifecycle.AppListener;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 性能监控组件
 */
public class MonitorComponent implements AppListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAppCreate(Application app) {
    }
}
