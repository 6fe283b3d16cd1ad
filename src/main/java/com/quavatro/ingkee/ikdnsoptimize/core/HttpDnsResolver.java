/*
 * OkHttp Dns that answers a hostname with its single optimized address when switching and refresh
 * are enabled, and otherwise uses system resolution.
 */
package com.quavatro.ingkee.ikdnsoptimize.core;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

/**
 * 扩展 {@link Dns}，增加解析优化。
 */
public class HttpDnsResolver implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        Map<String, String> optimizedIps = HttpDnsManager.getInstance().getOptimizedIps();
        DnsConfigHelper configHelper = DnsConfigHelper.getInstance();
        if (!configHelper.getSwitchEnabled() || !configHelper.getRefreshEnabled()) {
            // With either flag off, the shared map is emptied on every lookup, so lookups use
            // system DNS until a later ping round refills it.
            optimizedIps.clear();
            return Dns.SYSTEM.lookup(hostname);
        }

        String optimizedIp = optimizedIps.get(hostname);
        if (!TextUtils.isEmpty(optimizedIp)) {
            return Collections.singletonList(InetAddress.getByName(optimizedIp));
        }

        return Dns.SYSTEM.lookup(hostname);
    }

}
