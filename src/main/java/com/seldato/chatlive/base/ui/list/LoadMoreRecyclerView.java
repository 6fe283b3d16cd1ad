/*
 * Checks after each scroll whether the last adapter row is visible and, if so, calls
 * startLoadMore. That method checks the adapter, marks the load-more state as loading, and then
 * calls the listener. The caller reports the outcome with loadMoreComplete, loadMoreFailed or
 * loadMoreEnd (or an alias), which write the state back to the adapter. The loading state is what
 * stops repeated scroll events from asking for the same page again. Pages are asked for only when
 * the adapter is a SimpleCementAdapter.
 */
package com.seldato.chatlive.base.ui.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;

/**
 * A RecyclerView that asks its {@link OnLoadMoreListener} for the next page when the last row
 * comes into view, while its {@link SimpleCementAdapter} has more pages and no page is loading.
 * The outcome of the page is shown on the adapter's load-more row.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void loadMore();
    }

    @Nullable
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnable = true;

    public LoadMoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // onScrolled also fires after a layout with dx and dy of zero, so a short list
                // whose last row is already visible can ask for a page without any user scroll.
                if (isAtEnd()) {
                    startLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(@Nullable OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    @Nullable
    private SimpleCementAdapter cementAdapter() {
        Adapter<?> adapter = getAdapter();
        return adapter instanceof SimpleCementAdapter ? (SimpleCementAdapter) adapter : null;
    }

    private boolean isAtEnd() {
        Adapter<?> adapter = getAdapter();
        LayoutManager manager = getLayoutManager();
        // An empty list does not count as being at its end.
        if (adapter == null || manager == null || adapter.getItemCount() == 0) {
            return false;
        }
        int last;
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch.
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // Each column reports its own last visible position, and the largest counts. For
            // example, columns at 18 and 19 in a 20-row list give 19, which is the end.
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            last = -1;
            for (int p : positions) {
                last = Math.max(last, p);
            }
        } else {
            // Other layout managers never trigger loading.
            return false;
        }
        // The last row is usually the load-more row, so the end is reached as soon as that row
        // appears.
        return last >= adapter.getItemCount() - 1;
    }

    /** Asks for the next page, unless loading is off, nothing more is left or a page is loading. */
    public void startLoadMore() {
        SimpleCementAdapter adapter = cementAdapter();
        if (!loadMoreEnable || onLoadMoreListener == null || adapter == null || !adapter.hasMore()
                || adapter.getLoadMoreState() == SimpleCementAdapter.LOAD_MORE_LOADING) {
            return;
        }
        // The state is set before the listener runs; if the listener finished at once and reported
        // completion, setting it afterwards would overwrite that with loading.
        adapter.setLoadMoreState(SimpleCementAdapter.LOAD_MORE_LOADING);
        onLoadMoreListener.loadMore();
    }

    private void setState(int state) {
        SimpleCementAdapter adapter = cementAdapter();
        if (adapter != null) {
            adapter.setLoadMoreState(state);
        }
    }

    public void loadMoreComplete() {
        setState(SimpleCementAdapter.LOAD_MORE_COMPLETE);
    }

    public void loadMoreFailed() {
        setState(SimpleCementAdapter.LOAD_MORE_FAILED);
    }

    /** No page follows: the load-more row goes away. */
    public void loadMoreEnd() {
        // The row is rebound as complete before hasMore is cleared and the refresh takes the row
        // away.
        setState(SimpleCementAdapter.LOAD_MORE_COMPLETE);
        SimpleCementAdapter adapter = cementAdapter();
        if (adapter != null) {
            adapter.setHasMore(false);
        }
    }

    public void resetLoadMore() {
        setState(SimpleCementAdapter.LOAD_MORE_IDLE);
    }

    public void finishLoadSuccess() {
        loadMoreComplete();
    }

    public void finishLoadMore() {
        loadMoreComplete();
    }

    public void completeLoadMore() {
        loadMoreComplete();
    }

    public void loadMoreFinished() {
        loadMoreComplete();
    }

    public void finishLoadFailed() {
        loadMoreFailed();
    }

    public void endLoadMore() {
        loadMoreEnd();
    }

    public void reset() {
        resetLoadMore();
    }

    public void clearItems() {
        // Clears the data rows only; headers, footers and the load-more state stay.
        SimpleCementAdapter adapter = cementAdapter();
        if (adapter != null) {
            adapter.clearData();
        }
    }
}
