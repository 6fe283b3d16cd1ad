/*
 * Stand-in for the in-house stream link optimizer (shipped as a vendor library, not served by any registry).
 * inkeProbeLiveStream resolves the hosts of the given stream URLs on a worker thread and times the
 * lookups; getOptimalLinkResult then offers the first address found for a URL's host, and
 * rebuildStreamURL puts that address in place of the host.
 */
package com.network_optimization;

import android.net.Uri;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NetworkLinkPreference {
    private static final Map<String, InkeLinkInfo> PROBED = new ConcurrentHashMap<>();

    private NetworkLinkPreference() {
    }

    public static void inkeProbeLiveStream(final String[] urls) {
        if (urls == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    probe(url);
                }
            }
        }, "LinkProbe").start();
    }

    private static void probe(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null) {
            return;
        }
        long start = System.currentTimeMillis();
        InkeLinkInfo info = new InkeLinkInfo();
        try {
            InetAddress address = InetAddress.getAllByName(host)[0];
            info.optimalLevel = 2;
            info.optimalIp = address.getHostAddress();
            info.optimalPort = port(uri);
            info.pingDebugInfo = host + " -> " + info.optimalIp + " dns " + (System.currentTimeMillis() - start) + "ms";
        } catch (UnknownHostException e) {
            info.pingDebugInfo = host + " unresolved";
        }
        PROBED.put(host, info);
    }

    private static int port(Uri uri) {
        if (uri.getPort() > 0) {
            return uri.getPort();
        }
        String scheme = uri.getScheme() == null ? "" : uri.getScheme();
        if (scheme.equals("rtmp")) {
            return 1935;
        }
        return scheme.equals("https") ? 443 : 80;
    }

    /** The probe result for the URL's host, or a level-1 result when it was not probed. */
    public static InkeLinkInfo getOptimalLinkResult(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        InkeLinkInfo info = host == null ? null : PROBED.get(host);
        if (info == null) {
            info = new InkeLinkInfo();
            info.pingDebugInfo = host + " not probed";
        }
        return info;
    }

    /** url with its host (and port) replaced by ip:port, or "" when url has no host or ip is empty. */
    public static String rebuildStreamURL(String url, String ip, int port) {
        if (url == null || ip == null || ip.isEmpty()) {
            return "";
        }
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null) {
            return "";
        }
        String hostPart = ip.contains(":") ? "[" + ip + "]" : ip;
        return uri.buildUpon().encodedAuthority(port > 0 ? hostPart + ":" + port : hostPart).build().toString();
    }
}
