/*
 * Bridges Android's low-memory callback to Fresco's trimmable caches. Fresco registers and
 * unregisters MemoryTrimmable objects, which are kept in a HashSet so duplicates collapse into one
 * entry. When the system reports low memory, onLowMemory trims each of them with a type chosen by
 * whether the app is in the foreground. Every access to the set goes through a single lock object.
 */
package com.seldato.chatlive.base.image;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.android.Processes;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MemoryTrimRegistry implements ComponentCallbacks, MemoryTrimmableRegistry {
    public static ChangeQuickRedirect patchRedirect;
    private final Object lock;
    private final Set<MemoryTrimmable> trimmables;

    MemoryTrimRegistry() {
        this.trimmables = new HashSet<>();
        this.lock = new Object();
    }

    @Override // com.facebook.common.memory.MemoryTrimmableRegistry
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.proxy(new Object[]{trimmable}, this, changeQuickRedirect, false, 2028, new Class[]{MemoryTrimmable.class}, Void.class).isSupported) {
            return;
        }
        // Set.add ignores a trimmable that is already present, so a repeated registration is still
        // trimmed only once.
        synchronized (this.lock) {
            this.trimmables.add(trimmable);
        }
    }

    @Override // com.facebook.common.memory.MemoryTrimmableRegistry
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.proxy(new Object[]{trimmable}, this, changeQuickRedirect, false, 2029, new Class[]{MemoryTrimmable.class}, Void.class).isSupported) {
            return;
        }
        synchronized (this.lock) {
            this.trimmables.remove(trimmable);
        }
    }

    /**
     * Configuration changes need no trimming; the empty body only satisfies ComponentCallbacks.
     */
    @Override // android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override // android.content.ComponentCallbacks
    public void onLowMemory() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2030, new Class[0], Void.class).isSupported) {
            return;
        }
        Context app = AppContext.getContext();
        // Processes.isProcessShowing, checked for the app's own package, chooses between the
        // foreground and background trim types.
        MemoryTrimType trimType = Processes.isProcessShowing(app, app.getPackageName()) ? MemoryTrimType.OnSystemLowMemoryWhileAppInForeground : MemoryTrimType.OnSystemLowMemoryWhileAppInBackground;
        // The lock is held while trimming, so register and unregister calls from other threads
        // wait until every trimmable has finished.
        synchronized (this.lock) {
            Iterator<MemoryTrimmable> it = this.trimmables.iterator();
            while (it.hasNext()) {
                it.next().trim(trimType);
            }
        }
    }
}
