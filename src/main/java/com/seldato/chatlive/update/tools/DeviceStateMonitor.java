/*
 * Keeps one lazily created record of device state. The constructor reads the wired-headset state
 * once and then calls refresh. refresh stores the network type from Network.getNetworkType and
 * whether an application context exists. Only the constructor sets wiredHeadsetOn, so it stays as
 * first read. Callers that want newer network data must call refresh again.
 */
package com.seldato.chatlive.update.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;

import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 检测设备相关服务和状态
 */
public final class DeviceStateMonitor  {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Starts at 6 and keeps that value until a refresh finds an application context. It is
     * volatile so that a value written by refresh is seen by other threads.
     */
    public volatile int networkType = 6;
    public boolean contextReady = false;
    public boolean wiredHeadsetOn = false;
    public volatile boolean ready = false;

    /**
     * The JVM initialises the holder class only on the first getInstance call. This makes creation
     * lazy and runs the constructor once.
     */
    private static final class InstanceHolder {
        private static final DeviceStateMonitor instance = new DeviceStateMonitor();
    }

    public static DeviceStateMonitor getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 12071, new Class[0], DeviceStateMonitor.class);
        if (proxyResult.isSupported) {
            return (DeviceStateMonitor) proxyResult.result;
        }
        return InstanceHolder.instance;
    }

    private DeviceStateMonitor() {
        wiredHeadsetOn = checkWiredHeadset();
        refresh();
    }

    @SuppressLint("MissingPermission")
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12072, new Class[0], Void.class).isSupported) {
            return;
        }
        // With no application context, refresh returns early and leaves networkType and
        // contextReady at their earlier values.
        if (AppContext.getContext().getApplicationContext() == null) {
            return;
        }
        networkType = Network.getNetworkType(AppContext.getContext().getApplicationContext());
        contextReady = hasAppContext();
    }


    private boolean checkWiredHeadset() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12073, new Class[0], Boolean.class);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return ((AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
    }

    private boolean hasAppContext() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12074, new Class[0], Boolean.class);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return AppContext.getContext().getApplicationContext() != null;
    }
}
