package com.quavatro.ingkee.network.http;

import android.app.Application;

import com.quavatro.ingkee.ikdnsoptimize.adapter.DnsOptimizeAdapter;
import com.quavatro.ingkee.ikdnsoptimize.core.ConfigUrlProvider;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient that requests, uploads and image loads share: a plain one until the app's
 * start makes it the HTTP-DNS optimised one.
 */
public class HttpClientProvider {
    private static volatile OkHttpClient client;

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpClientProvider.class) {
                if (client == null) {
                    client = builder().build();
                }
            }
        }
        return client;
    }

    /** From the app's start: the shared client resolves hosts by the HTTP-DNS config that configUrlProvider names. */
    public static synchronized void optimize(Application application, ConfigUrlProvider configUrlProvider) {
        client = DnsOptimizeAdapter.createOptimizedClient(application, builder(), configUrlProvider);
    }

    private static OkHttpClient.Builder builder() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS);
    }
}
