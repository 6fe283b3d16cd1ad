/*
 * Scroll listener base for a RecyclerView backed by a LinearLayoutManager. It calls onScrollStart
 * once when a scroll begins and not again until the list is idle, and it keeps the first and last
 * visible positions in public fields. While the list scrolls down, it calls onLoadMore whenever
 * the subclass reports isNearBottom.
 */
package com.seldato.chatlive.chat;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class RecyclerViewScrollManager extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayoutManager layoutManager;
    public int firstVisibleItem;
    public int lastVisibleItem;

    /**
     * True while no scroll start has been reported since the list was last idle.
     */
    private boolean canLoadMore = true;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if(PatchProxy.proxy(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 9196, new Class[]{RecyclerView.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        // Going idle re-arms the flag, so a drag followed by a settle yields only one
        // onScrollStart.
        if(newState == RecyclerView.SCROLL_STATE_IDLE) {
            canLoadMore = true;
        } else {
            if(canLoadMore) {
                onScrollStart();
                canLoadMore = false;
            }
        }
    }

    public abstract void onScrollStart();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if(PatchProxy.proxy(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, false, 9197, new Class[]{RecyclerView.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        if(layoutManager == null) {
            // Fetched once and cast, so the RecyclerView must use a LinearLayoutManager.
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if(recyclerView.getChildCount() > 0) {
            // onLoadMore fires on each downward onScrolled call while isNearBottom holds, so it
            // can run several times in one scroll.
            if(dy > 0) {
                if(isNearBottom()) {
                    onLoadMore();
                }
            }
        }
    }

    public abstract boolean isNearBottom();

    public abstract void onLoadMore();
}
