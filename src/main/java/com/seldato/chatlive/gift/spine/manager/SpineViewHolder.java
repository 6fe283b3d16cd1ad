/*
 * Keeps at most one SpineContainerView in a process-wide holder, calling pause() on the previous
 * view when a new one is attached and dropping the reference on detach only for the view it still
 * holds.
 */
package com.seldato.chatlive.gift.spine.manager;

import com.seldato.chatlive.gift.spine.ui.SpineContainerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * SpineContainerView持有者
 */
public class SpineViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created when the class loads; getInstance always returns this one object.
     */
    private static final SpineViewHolder instance = new SpineViewHolder();
    private SpineContainerView containerView;

    private SpineViewHolder() {}

    public static SpineViewHolder getInstance() {
        return instance;
    }

    /**
     * 持有新的View前先暂停之前持有的View
     */
    public void attach(SpineContainerView containerView) {
        if (PatchProxy.proxy(new Object[]{containerView}, this, changeQuickRedirect, false, 5573, new Class[]{SpineContainerView.class}, Void.class).isSupported) {
            return;
        }
        if (this.containerView != null) {
            this.containerView.pause();
        }
        this.containerView = containerView;
    }

    public void detach(SpineContainerView containerView) {
        if (PatchProxy.proxy(new Object[]{containerView}, this, changeQuickRedirect, false, 5574, new Class[]{SpineContainerView.class}, Void.class).isSupported) {
            return;
        }
        // Compares identity hash codes rather than using equals, so detaching a view that has
        // already been replaced leaves the newer view held.
        if (System.identityHashCode(this.containerView) == System.identityHashCode(containerView)) {
            this.containerView = null;
        }
    }
}
