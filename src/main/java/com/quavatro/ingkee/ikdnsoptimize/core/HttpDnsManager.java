/*
 * Picks, for each configured hostname, the fastest reachable address among its candidates and
 * stores it in a concurrent map that the resolver reads. applyConfig updates the switch threshold
 * and pings every candidate address in turn on the calling thread, reporting each result and the
 * end of the round to the PingListener. A new best address replaces the stored one only when the
 * stored one was not measured successfully in this round, or is slower than the best by more than
 * the threshold.
 */
package com.quavatro.ingkee.ikdnsoptimize.core;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 优化 DNS 解析策略，从 HTTPDNS 获取并 Ping 所有 IP，选择最优 IP。
 */
public class HttpDnsManager {

    private static HttpDnsManager instance = new HttpDnsManager();

    private PingListener pingListener;
    /**
     * 优化后的ip
     */
    private Map<String, String> optimizedIps;
    /**
     * 切换阈值，只有原来的ip与最优ip**超过**这个值，才切换到最优ip
     */
    private volatile int switchThreshold;

    private HttpDnsManager() {
        switchThreshold = 2;
        optimizedIps = new ConcurrentHashMap<>();
    }

    public static HttpDnsManager getInstance() {
        return instance;
    }

    public void applyConfig(@NonNull DnsConfigInfo config) {
        if (config.httpdns_hostnames == null || config.httpdns_hostnames.size() <= 0) {
            return;
        }

        if (config.httpdns_buffer > 0) {
            switchThreshold = config.httpdns_buffer;
        }

        optimizeHosts(config.httpdns_hostnames);
    }

    /**
     * ping所有的ip，选择最优ip，更新缓存
     *
     * @param hosts 服务器返回的主机数组
     */
    private void optimizeHosts(ArrayList<DnsNameIpsInfo> hosts) {
        for (DnsNameIpsInfo hostInfo : hosts) {
            if (!isValidHostInfo(hostInfo)) {
                continue;
            }

            String host = hostInfo.hostname;

            int minRtt = Integer.MAX_VALUE;
            String optimizeIp = null;
            // Stays -1 unless the currently stored address is pinged successfully in this round.
            int lastIp2Rtt = -1;

            for (int i = 0, s = hostInfo.ip.size(); i < s; i++) {
                String ip = hostInfo.ip.get(i);
                if (TextUtils.isEmpty(ip)) {
                    continue;
                }

                //ping 时间 -1 代表超时
                int rtt = Pinger.ping(ip);
                if (pingListener != null) {
                    pingListener.onPingResult(host, ip, rtt);
                }
                Log.d("Dns", String.format(Locale.US, "ping host=%s, ip=%s, rtt=%s", host, ip, String.valueOf(rtt)));

                // Timeouts (-1), zero and samples of 300 ms or more are skipped, so such addresses
                // are never chosen.
                if (rtt <= 0 || rtt >= 300) {
                    continue;
                }

                if (rtt < minRtt) {
                    optimizeIp = ip;
                    minRtt = rtt;
                }

                // The map still holds this host's value from before the round, because the put
                // happens only after the loop.
                if (TextUtils.equals(ip, optimizedIps.get(host))) {
                    lastIp2Rtt = rtt;
                }
            }

            if (TextUtils.isEmpty(optimizeIp)) {
                continue;
            }

            // Example with threshold 2: a stored address at 50 ms and a best of 47 ms gives 3,
            // which exceeds 2, so it switches. A best of 48 ms gives 2, so the stored address
            // stays. If the stored address timed out or was absent, lastIp2Rtt is -1 and the best
            // wins outright.
            if (lastIp2Rtt == -1 ||
                    (lastIp2Rtt - minRtt > switchThreshold)) {
                optimizedIps.put(host, optimizeIp);
                Log.d("Dns", String.format(Locale.US, "lastIp2Rtt=%s, optimizeIp=%s", String.valueOf(lastIp2Rtt), optimizeIp));
            }
        }

        if (pingListener != null) {
            pingListener.onPingFinished();
        }
    }

    private boolean isValidHostInfo(DnsNameIpsInfo hostInfo) {
        return !(hostInfo == null || TextUtils.isEmpty(hostInfo.hostname) ||
                hostInfo.ip == null || hostInfo.ip.size() <= 0);
    }

    public Map<String, String> getOptimizedIps() {
        return optimizedIps;
    }

    public void setOnPingListener(PingListener listener) {
        this.pingListener = listener;
    }

    /**
     * Used by the timeout strategy; empty arguments count as not optimized.
     */
    boolean isOptimizedIp(String hostname, String ip) {
        return !(TextUtils.isEmpty(hostname) || TextUtils.isEmpty(ip)) &&
                (optimizedIps.containsKey(hostname) && ip.equals(optimizedIps.get(hostname)));
    }

    void removeOptimizedIp(String hostname, String ip) {
        if (TextUtils.isEmpty(hostname) || TextUtils.isEmpty(ip)) {
            return;
        }

        if (optimizedIps.containsKey(hostname) && ip.equals(optimizedIps.get(hostname))) {
            optimizedIps.remove(hostname);
        }
    }

}
