/*
 * A process-wide string key-value store, reached through a single instance that is created lazily.
 */
package com.seldato.chatlive.base.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

// 参数放置/获取管理器
public class ParamStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A key name callers can pass to put and get; it is public and not final.
     */
    public static String actFromMainRec = "act_from_main_rec";

    private static final class Holder {
        /**
         * Built once, on the first read in getInstance, under the JVM's class-initialization lock.
         */
        private static final ParamStore INSTANCE = new ParamStore();
    }

    public static final ParamStore getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2736, new Class[0], ParamStore.class);
        if (proxy.isSupported) {
            return (ParamStore) proxy.result;
        }
        return Holder.INSTANCE;
    }

    /**
     * A plain HashMap: unsynchronized, and it accepts null keys and values.
     */
    private Map<String, String> params = new HashMap<>();

    public String put(String key, String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 2737, new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Returns the value previously stored under key, or null if there was none.
        return params.put(key, value);
    }

    public String get(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2738, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Null when the key was never put or was stored as null.
        return params.get(key);
    }
}
