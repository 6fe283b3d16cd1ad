/*
 * Persists the connection host list in the "connection" SharedPreferences under key "Connection",
 * as text entries of the form host:port followed by ";", with an in-memory cache in front. The
 * store is created when this class first loads and uses AppConnection.getContext, so it must first
 * be used after start() has set the application.
 */
package com.wellara.app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.wellara.app.AppConnection;
import com.wellara.conn.core.address.Address;
import com.wellara.conn.core.util.ConnLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Ip 管理，获取、更新、持久化配置等
 */
public class IpManager {
    private static final IpStore store = new IpStore(AppConnection.getContext(), "Connection");

    /**
     * A null or empty list is ignored, so the previously stored hosts remain in use.
     */
    public static void updateHosts(List<Address> hosts) {
        if (hosts == null || hosts.size() < 1) {
            return;
        }
        ConnLog.info("IpManager", "更新 host: " + hosts.toString());
        store.saveHosts(hosts);
    }

    public static List<Address> getHosts() {
        // May return null when nothing parseable is stored; callers such as nextHost handle that
        // case.
        List<Address> hosts = store.loadHosts();
        if (hosts == null || hosts.size() < 1) {
            ConnLog.warn("IpManager", "用户链接地址为空，重新请求地址");
        }
        return hosts;
    }

    public static class IpStore {
        private String key;
        private final SharedPreferences prefs;

        /**
         * Guarded by synchronized(this); while it is null, every load re-reads preferences.
         */
        private List<Address> cachedHosts;

        IpStore(Context context, String key) {
            prefs = context.getSharedPreferences("connection", Context.MODE_PRIVATE);
            this.key = key;
        }

        /**
         * Each entry is written with Address.toString. loadHosts only accepts entries of the form
         * host:port, so entries load back only when toString produces that shape.
         */
        public void saveHosts(@NonNull List<Address> hosts) {
            StringBuilder builder = new StringBuilder();
            for (Address addr : hosts) {
                builder.append(addr.toString()).append(";");
            }
            String cache = builder.toString();
            // The write is skipped when the serialized text equals what is already stored, and the
            // cache is left as it is.
            if (prefs.getString(key, "").equals(cache)) {
                return;
            }
            prefs.edit().putString(key, cache).apply();
            synchronized (this) {
                cachedHosts = hosts;
            }
        }

        public List<Address> loadHosts() {
            synchronized (this) {
                if (cachedHosts != null) {
                    return cachedHosts;
                }
            }

            String cache = prefs.getString(key, "");
            List<Address> hosts = null;
            for (String str : cache.split(";")) {
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                String[] ips = str.split(":");
                if (ips.length == 2) {
                    if (hosts == null) {
                        hosts = new ArrayList<>();
                    }
                    int port = Integer.parseInt(ips[1]);
                    hosts.add(new Address(ips[0], port));
                }
            }
            // Only a non-empty result is cached, so an empty store is re-read on the next call and
            // returns null.
            synchronized (this) {
                if (hosts != null && hosts.size() > 0) {
                    cachedHosts = hosts;
                }
            }
            return hosts;
        }
    }
}
