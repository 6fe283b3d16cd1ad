/*
 * Keeps up to 30 recently used bitmaps keyed by string, holding each through a weak reference so
 * an entry does not by itself keep its bitmap alive.
 */
package com.seldato.chatlive.base.utils.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public class BitmapMemoryCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * With LruCache's default sizeOf each entry counts as 1, so the limit is 30 entries and a 31st
     * distinct key evicts the least recently used one.
     */
    private LruCache<String, WeakReference<Bitmap>> cache = new LruCache<>(30);

    public Bitmap get(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2836, new Class[]{String.class}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        if (this.cache == null) {
            return null;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        WeakReference<Bitmap> weakReference = this.cache.get(key);
        if (weakReference == null) {
            return null;
        }
        // Returns null when the bitmap has already been collected even though its key is still
        // cached.
        return weakReference.get();
    }

    public void put(String key, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{key, bitmap}, this, changeQuickRedirect, false, 2837, new Class[]{String.class, Bitmap.class}, Void.class).isSupported) {
            return;
        }
        if (bitmap != null) {
            this.cache.put(key, new WeakReference<>(bitmap));
        }
    }
}
