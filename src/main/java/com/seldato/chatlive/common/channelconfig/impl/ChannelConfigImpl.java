/*
 * Implements ChannelConfig by delegation. Licence ID, ad code and channel code come from an
 * ApkChannelReader, while client version and environment type come from an EnvConfig. Construction
 * only creates the two helpers and opens a private SharedPreferences file; the APK and the
 * manifest metadata are read lazily, on the first getter call that needs them.
 */
package com.seldato.chatlive.common.channelconfig.impl;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.seldato.chatlive.common.channelconfig.api.ChannelConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChannelConfigImpl implements ChannelConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SharedPreferences prefs;
    private ApkChannelReader apkReader;
    private EnvConfig envConfig;

    public ChannelConfigImpl(Application application) {
        // Both helpers keep the Application and load nothing until first asked, so constructing
        // this object is cheap.
        this.apkReader = new ApkChannelReader(application);
        this.envConfig = new EnvConfig(application);
        this.prefs = application.getSharedPreferences("ik_component_confirm.sp", Context.MODE_PRIVATE);
    }

    @Override
    public String getLicenceId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11732, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // If the APK has no valid channel entry, the licence, ad and channel getters return the
        // ChannelInfo.DEFAULT values.
        return apkReader.getLicenceId();
    }

    @Override
    public String getAdCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11733, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return apkReader.getAdCode();
    }

    @Override
    public String getChannelCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11734, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return apkReader.getChannelCode();
    }

    @Override
    public String getClientVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11735, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return envConfig.getClientVersion();
    }

    @Override
    public int getEnvType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11737, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        // Can differ from the manifest value: EnvConfig lets a stored env_config preference
        // override it unless the manifest type is 0.
        return envConfig.getEnvType();
    }
}
