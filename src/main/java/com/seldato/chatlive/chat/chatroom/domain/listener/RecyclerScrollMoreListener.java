/*
 * Scroll listener that calls LoadMoreListener.onLoadMore when the last visible item comes within
 * five positions of the end of the list. onScrolled keeps currentPage, lastItemCount and ready
 * across calls. A rise in item count arms one request, and firing that request disarms it. A drop
 * in count restarts page numbering. findMaxPosition reduces the per-span positions of a
 * StaggeredGridLayoutManager to one number.
 */
package com.seldato.chatlive.chat.chatroom.domain.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecyclerScrollMoreListener extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView.LayoutManager layoutManager;
    private LoadMoreListener listener;
    /**
     * lastItemCount is the count stored when the listener last armed or shrank; ready is true
     * while waiting for the count to grow, false once armed.
     */
    private int currentPage = 0, lastItemCount = 0;
    private boolean ready = true;

    public RecyclerScrollMoreListener(RecyclerView.LayoutManager layoutManager, LoadMoreListener listener) {
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    /**
     * Returns the largest entry, or 0 for an empty array; example {7, 9, 8} gives 9.
     */
    public int findMaxPosition(int[] lastPositions) {
        int max = 0;
        for (int i = 0; i < lastPositions.length; i++) {
            if (i == 0) {
                max = lastPositions[i];
            } else {
                if (lastPositions[i] > max) {
                    max = lastPositions[i];
                }
            }
        }
        return max;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // When PatchProxy reports the call as supported, the rest of the body is skipped.
        if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 10352, new Class[]{RecyclerView.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // With no listener the method returns before touching any state.
        if (listener == null) return;

        int totalCount = layoutManager.getItemCount(), lastVisiblePosition = 0;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            lastVisiblePosition = findMaxPosition(((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null));
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // The list shrank, so page numbering restarts; an empty list also goes back to waiting for
        // growth.
        if (totalCount < lastItemCount) {
            currentPage = 0;
            lastItemCount = totalCount;
            if (totalCount == 0) {
                ready = true;
            }
        }
        // Example: the first scroll over 20 items arms the listener and stores 20.
        if (ready && totalCount > lastItemCount) {
            ready = false;
            lastItemCount = totalCount;
        }
        if (!ready) {
            // Example: with 20 items and last visible 16, 21 > 20 fires onLoadMore(1, 20); nothing
            // more fires until the count passes 20.
            if (lastVisiblePosition + 5 > totalCount) {
                currentPage++;
                listener.onLoadMore(currentPage, totalCount);
                ready = true;
            }
        }
    }

    public interface LoadMoreListener {
        void onLoadMore(int currentPage, int totalItemCount);
    }

}
