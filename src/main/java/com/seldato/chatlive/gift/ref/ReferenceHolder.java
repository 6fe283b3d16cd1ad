/*
 * Holds a value through a WeakReference, so the holder does not keep it alive. getValue returns
 * null if no value was set, after onPause, or once the value has been collected. onPause, from
 * GiftQueueLifecycle, clears and drops the reference. Each setValue replaces the previous
 * reference, and setting null leaves a reference that yields null.
 */
package com.seldato.chatlive.gift.ref;

import com.seldato.chatlive.gift.giftwall.factory.giftwall.presenter.GiftQueueLifecycle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

@Deprecated
public abstract class ReferenceHolder<T> implements GiftQueueLifecycle {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Reference<T> reference = null;

    public void setValue(T value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 5212, new Class[]{Object.class}, Void.class).isSupported) {
            return;
        }
        this.reference = new WeakReference(value);
    }

    public T getValue() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5213, new Class[0], Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        return this.reference != null ? (T) this.reference.get() : null;
    }

    private void clearReference() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5215, new Class[0], Void.class).isSupported) {
            return;
        }
        if (this.reference != null) {
            // Clearing and then nulling the field makes getValue return null right away, even if
            // the old reference is still held elsewhere.
            this.reference.clear();
            this.reference = null;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5216, new Class[0], Void.class).isSupported) {
            return;
        }
        clearReference();
    }
}
