package com.seldato.chatlive.common.channelconfig;

import android.app.Application;

import com.seldato.chatlive.common.channelconfig.api.ChannelConfig;
import com.seldato.chatlive.common.channelconfig.impl.ChannelConfigImpl;
import com.quavatro.ingkee.atom.AtomManager;
import com.wellara.core.framework.IKFramework2;
import com.wellara.core.lifecycle.AppListener;
import com.wellara.core.service.ServiceProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Registers the ChannelConfig service with IKFramework2 when the app is created, and hands its values
 * to the common request params.
 */
public class ChannelConfigComponent implements AppListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAppCreate(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 11730, new Class[]{Application.class}, Void.class).isSupported) {
            return;
        }
        // The lambda defers building ChannelConfigImpl until the provider calls it, and it
        // captures the Application for that later call.
        IKFramework2.getInstance().register(ChannelConfig.class, ServiceProvider.of(() -> {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 11731, new Class[]{Application.class}, ChannelConfig.class);
            if (proxyResult.isSupported) {
                return (ChannelConfig) proxyResult.result;
            }
            return new ChannelConfigImpl(application);
        }));
        // every request carries the client version, licence and channel as its common params cv, lc and cc
        ChannelConfig config = IKFramework2.getInstance().getService(ChannelConfig.class);
        AtomManager.getInstance().getAtomBuilder().setCv(config.getClientVersion()).setLc(config.getLicenceId())
                .setCc(config.getChannelCode()).build();
    }
}
