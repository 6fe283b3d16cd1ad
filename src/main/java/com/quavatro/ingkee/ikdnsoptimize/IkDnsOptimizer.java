/*
 * Builds an OkHttpClient from a caller-supplied builder, using HttpDnsResolver for name lookups
 * and QualityEventListener's factory for call events. It then passes the built client, the
 * application and the config URL provider to the DnsConfigHelper singleton.
 */
package com.quavatro.ingkee.ikdnsoptimize;

import android.app.Application;

import androidx.annotation.NonNull;

import com.quavatro.ingkee.ikdnsoptimize.core.ConfigUrlProvider;
import com.quavatro.ingkee.ikdnsoptimize.core.DnsConfigHelper;
import com.quavatro.ingkee.ikdnsoptimize.core.DnsStrategyHelper;
import com.quavatro.ingkee.ikdnsoptimize.core.HttpDnsResolver;
import com.quavatro.ingkee.network.quality.QualityEventListener;

import okhttp3.OkHttpClient;

public class IkDnsOptimizer {
    /**
     * 使用自定的OKHttpClient
     *
     * @param application             应用上下文
     * @param builder                 okhttpClient
     * @param configUrlProvider       配置地址提供者
     * @return OKHttpClient
     */
    public static OkHttpClient create(@NonNull Application application, @NonNull OkHttpClient.Builder builder, @NonNull ConfigUrlProvider configUrlProvider) {
        OkHttpClient okHttpClient = builder.dns(new HttpDnsResolver())
                .eventListenerFactory(QualityEventListener.FACTORY)
                .build();

        DnsConfigHelper
                .getInstance()
                .init(application, okHttpClient, configUrlProvider);

        // Every create call resets the DnsStrategyHelper strategy to 2, so setLogLevel must be
        // called afterwards to use another value.
        setLogLevel(2);

        return okHttpClient;
    }

    /**
     * The value goes to DnsStrategyHelper.setStrategy.
     */
    public static void setLogLevel(int logLevel) {
        DnsStrategyHelper.getInstance().setStrategy(logLevel);
    }
}
