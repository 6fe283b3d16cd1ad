package com.seldato.chatlive.base;

import com.google.android.material.appbar.AppBarLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Tracks the collapse state of an AppBarLayout and reports changes.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * states of the app bar
     */
    public enum State {
        /**
         * the app bar is fully expanded
         */
        EXPANDED,

        /**
         * the app bar is fully collapsed
         */
        COLLAPSED,

        /**
         * the app bar is between expanded and collapsed
         */
        IDLE;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * the current state of the widget, until it changes
     */
    private State state = State.IDLE;

    /**
     * Maps the current offset to a state and reports it when it differs from the previous one.
     *
     * @param appBarLayout the app bar layout
     * @param verticalOffset the vertical offset
     */
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // When the hot-fix patch handles this call, it returns here and none of the state tracking
        // below runs.
        if (PatchProxy.proxy(new Object[]{appBarLayout, new Integer(verticalOffset)}, this, patchRedirect, false, 2263, new Class[]{AppBarLayout.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The offset is 0 when fully expanded and goes negative as the bar scrolls up. Zero is
        // tested first, so a bar with no scroll range counts as EXPANDED.
        if (verticalOffset == 0) {
            // Reports only on a transition. Because the state starts as IDLE, a first offset of 0
            // fires EXPANDED, while a first mid-range offset fires nothing.
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            // Example: with a total scroll range of 300, an offset of -300 is COLLAPSED and -120
            // is IDLE.
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    /**
     * Called when the state of this widget changes
     *
     * @param appBarLayout the app bar layout
     * @param state        the new state
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
