/*
 * Supplies the client version and environment type from the app's manifest meta-data, read once
 * and cached as a pair. getClientVersion and getMetaEnvType return the raw cached values.
 * getEnvType lets a stored env_config preference override a non-zero manifest type. A failed
 * metadata read yields defaults instead of an exception.
 */
package com.seldato.chatlive.common.channelconfig.impl;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quavatro.ingkee.base.utils.pair.Pair;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.logger.IkLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class EnvConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Application app;

    /**
     * first is the client version and second the environment type; volatile so the double-checked
     * locking in ensureMetaLoaded publishes a fully set pair.
     */
    private volatile Pair<String, Integer> metaCache;  //懒加载

    public EnvConfig(Application app) {
        this.app = app;
    }

    public String getClientVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11748, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        ensureMetaLoaded();
        return metaCache.first;
    }

    public int getMetaEnvType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11749, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        ensureMetaLoaded();
        return metaCache.second.intValue();
    }

    public int getEnvType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11750, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        final String ENV_CONFIG = "env_config";
        Integer metaEnv = getMetaEnvType();
        // A manifest type of 0 ignores the preference. Example: manifest 2 with env_config stored
        // as 1 gives 1, and with nothing stored gives 2; manifest 0 always gives 0.
        if (metaEnv == 0) {
            return 0;
        } else {
            return SharedPrefs.DEFAULT.get().getInt(ENV_CONFIG, metaEnv);
        }
    }

    private void ensureMetaLoaded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11751, new Class[0], Void.class).isSupported) {
            return;
        }
        if (metaCache == null) {
            synchronized (this) {
                // The second check inside the lock keeps two racing threads from both reading the
                // package metadata.
                if (metaCache == null) {
                    this.metaCache = loadMetaData();
                }
            }
        }
    }

    private Pair<String, Integer> loadMetaData() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11752, new Class[0], Pair.class);
        if (proxyResult.isSupported) {
            return (Pair) proxyResult.result;
        }
        final String INKE_CLIENT_VERSION = "INKE_CLIENT_VERSION";
        final String ENV_TYPE = "ENV_TYPE";
        String version = "";
        Integer envType = 0;
        try {
            ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaInfo = appInfo.metaData;
            // A missing key gives null here and 0 from getInt; a null metaData bundle throws and
            // lands in the catch.
            version = metaInfo.getString(INKE_CLIENT_VERSION);
            envType = metaInfo.getInt(ENV_TYPE);
        } catch (Exception e) {
            // Values read before the exception are kept; otherwise the defaults, an empty version
            // and type 0, are returned and cached.
            return Pair.create(version, envType);
        }
        try {
            IkLogger.info("客户端版本号: %s, 当前环境: %s", version, new Object[]{envType});
        } catch (Exception e) {
        }
        return Pair.create(version, envType);
    }
}
