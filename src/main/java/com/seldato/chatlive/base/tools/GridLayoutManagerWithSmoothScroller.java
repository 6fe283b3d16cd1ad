/*
 * Replaces the default smooth scroll with one that brings the target row to the start edge on both
 * axes, and scales the time it takes by a settable factor. Each call to smoothScrollToPosition
 * builds a new scroller around the current factor and starts it.
 */
package com.seldato.chatlive.base.tools;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager whose smoothScrollToPosition brings the target to the start of the list
 * rather than just into view, at an adjustable speed.
 */
public class GridLayoutManagerWithSmoothScroller extends GridLayoutManager {
    private float scrollSpeedFactor = 1f;

    public GridLayoutManagerWithSmoothScroller(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * A factor above 1 makes smooth scrolls slower, below 1 faster.
     */
    public void setScrollSpeedFactor(float scrollSpeedFactor) {
        this.scrollSpeedFactor = scrollSpeedFactor;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                // SNAP_TO_START aligns the target's start edge with the list's start edge, even
                // when the target is already partly on screen.
                return SNAP_TO_START;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(android.util.DisplayMetrics displayMetrics) {
                // The base value is milliseconds per pixel, so a factor of 2 doubles the time and
                // halves the speed, and 0.5 makes the scroll twice as fast.
                return super.calculateSpeedPerPixel(displayMetrics) * scrollSpeedFactor;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
