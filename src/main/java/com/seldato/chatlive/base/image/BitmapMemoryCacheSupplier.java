/*
 * Supplies Fresco's bitmap memory cache limits, sized from the device's per-app memory class.
 * Fresco calls get, which rebuilds the params through computeMaxCacheSize on every call.
 * createParams and computeMaxCacheSize first return a patched result when the PatchProxy hook
 * reports support.
 */
package com.seldato.chatlive.base.image;

import android.app.ActivityManager;
import android.util.Log;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BitmapMemoryCacheSupplier implements Supplier {
    public static ChangeQuickRedirect patchRedirect;
    private final ActivityManager activityManager;

    @Override // com.facebook.common.internal.Supplier
    public Object get() {
        return createParams();
    }

    BitmapMemoryCacheSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    /**
     * Only the total size varies; the entry count is capped at 1024, and the eviction queue and
     * per-entry limits are Integer.MAX_VALUE.
     */
    public MemoryCacheParams createParams() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2032, new Class[0], MemoryCacheParams.class);
        if (proxy.isSupported) {
            return (MemoryCacheParams) proxy.result;
        }
        int maxCacheSize = computeMaxCacheSize();
        if (AppContext.isDebug()) {
            Log.e("BitmapMemoryCache", "maxCacheSize = " + maxCacheSize);
        }
        return new MemoryCacheParams(maxCacheSize, 1024, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * The memory class is in MB. Below 32 MB (33554432 bytes) the cache is 4 MB, below 64 MB it is
     * 6 MB, and otherwise it is a fifth of the memory capped at 48 MB. Example: class 128 gives
     * 134217728 / 5 = 26843545 bytes; class 512 gives 107374182 bytes, which is capped to
     * 50331648.
     */
    private int computeMaxCacheSize() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2033, new Class[0], Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        int maxMemory = Math.min(this.activityManager.getMemoryClass() * 1048576, Integer.MAX_VALUE);
        if (maxMemory < 33554432) {
            return 4194304;
        }
        if (maxMemory < 67108864) {
            return 6291456;
        }
        return Math.min(50331648, maxMemory / 5);
    }
}
