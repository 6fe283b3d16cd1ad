/*
 * Keeps one process-wide snapshot of device facts for the video SDK: the value from
 * SdkNetwork.getWorkState, whether the phone reports more than one SIM slot, whether a wired
 * headset is plugged in, and an emulator flag. The single instance is built lazily through a
 * holder class. Its constructor reads the headset state and then calls init. init can be called
 * again later to refresh the network value and SIM flag, but the headset flag is read only once.
 * Each method first lets a Robust PatchProxy patch supply its result.
 */
package com.quavatro.meelivevideo.quality.tools.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class SdkPhoneInfoConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the patch result when a Robust patch handles the call. Otherwise it returns the
     * holder's instance, which the JVM creates once, under its class-initialization lock, the
     * first time InstanceHolder is accessed.
     */
    public static SdkPhoneInfoConfig ins() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1465, new Class[0], SdkPhoneInfoConfig.class);
        if (proxy.isSupported) {
            return (SdkPhoneInfoConfig) proxy.result;
        }
        return InstanceHolder.sInstance;
    }

    private static final class InstanceHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private static final SdkPhoneInfoConfig sInstance;

        static {
            sInstance = new SdkPhoneInfoConfig();
        }

        private InstanceHolder() {

        }
    }

    /**
     * Volatile, so a value refreshed by init on one thread is seen by readers on other threads. It
     * holds 6 until init runs with a context.
     */
    public volatile int netType = 6;
    //双卡 默认false，单卡
    public boolean isDoubleSimcard = false;
    //听筒 默认false，扬声器
    public boolean isInHandSet = false;
    //模拟器
    public volatile boolean isEmulator = false;

    private SdkPhoneInfoConfig() {
        isInHandSet = checkHeadSetState();
        init();
    }

    @SuppressLint({"MissingPermission"})
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1466, new Class[0], Void.class).isSupported) {
            return;
        }
        // Without an application context, the previous values, including the defaults, are kept.
        if (AppContext.getContext().getApplicationContext() == null) {
            return;
        }
        netType = SdkNetwork.getWorkState();
        isDoubleSimcard = isDoubleSimcard();
    }

    /**
     * Reads the wired-headset state at the moment of the call. The constructor stores it in
     * isInHandSet, and nothing in this class updates it later.
     */
    private boolean checkHeadSetState() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1467, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }

    private boolean isDoubleSimcard() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1468, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // getPhoneCount needs API 23 (M), so older devices and a missing context report a single
        // SIM.
        if (AppContext.getContext().getApplicationContext() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null && telephonyManager.getPhoneCount() > 1;
    }

    public boolean isOppoPhone() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1469, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return Build.BRAND.equals("OPPO");
    }
}
