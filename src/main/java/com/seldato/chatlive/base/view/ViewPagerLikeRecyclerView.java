/*
 * Makes a horizontal grid RecyclerView behave like a ViewPager, with pages of rowCount by
 * columnCount cells. After inflation, initViews finds the recycler_view child, and
 * setupRecyclerView builds the grid, the adapter and two listeners. When scrolling stops, the list
 * snaps to the page whose start is nearest. A fast fling instead jumps one page from currentPage.
 * Both paths work out the page count from the item count, scroll to the first item of the target
 * page and report it through onPageChanged, which stores currentPage for the next fling.
 */
package com.seldato.chatlive.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import torviNor.utils.DensityUtil;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.tools.GridLayoutManagerWithSmoothScroller;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.utils.MathUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ViewPagerLikeRecyclerView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView recyclerView;
    /**
     * Rows per page, which is also the span count of the horizontal grid. A page holds rowCount *
     * columnCount items, 8 with the defaults.
     */
    protected int rowCount = 2;
    protected int columnCount = 4;
    /**
     * Not kept in step with the adapter. It is recomputed from the item count on each idle snap
     * and each fast fling.
     */
    private int pageCount;
    protected SimpleCementAdapter adapter;
    protected float itemHeightWidthRatio = 4f / 3;
    /**
     * The page last passed to onPageChanged. The fling handler steps one page from this value, not
     * from the scroll position.
     */
    protected int currentPage = 0;

    public ViewPagerLikeRecyclerView(Context context) {
        super(context);
    }

    public ViewPagerLikeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerLikeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2080, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onFinishInflate();
        // Runs after inflation because the recycler_view child only exists once the layout's
        // children are added.
        initViews();
    }

    @CallSuper
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2081, new Class[0], Void.class).isSupported) {
            return;
        }
        recyclerView = findViewById(R.id.recycler_view);
        setupRecyclerView();
    }

    public void setRowCount(int rowCount) {
        // Changes the page arithmetic at once, but the grid's row count stays as it was when
        // setupRecyclerView ran.
        this.rowCount = rowCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setItemHeightWidthRatio(float itemHeightWidthRatio) {
        this.itemHeightWidthRatio = itemHeightWidthRatio;
    }

    /**
     * Called after the adapter is created but before it is attached to the RecyclerView, so
     * subclasses can prepare it here.
     */
    public void onAdapterCreated() {
        // do nothing.
    }

    /**
     * 初始化RecyclerView
     */
    private void setupRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2084, new Class[0], Void.class).isSupported) {
            return;
        }
        // With rowCount spans in a horizontal grid, items fill each column top to bottom. So
        // columnCount columns make one page, and position k * pageSize is the first item of page
        // k.
        GridLayoutManagerWithSmoothScroller layoutManager = new GridLayoutManagerWithSmoothScroller(getContext(), rowCount, RecyclerView.HORIZONTAL, false);
        layoutManager.setScrollSpeedFactor(1.5f);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SimpleCementAdapter();
        onAdapterCreated();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 2251,
                        new Class[]{RecyclerView.class, Integer.class}, Void.class).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 将页面切换到离屏幕中心最近的页码
                    int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int pageSize = rowCount * columnCount;
                    // Ceiling division, so a part-filled last page still counts. For example, 20
                    // items with pageSize 8 give (20 + 7) / 8 = 3 pages.
                    pageCount = (layoutManager.getItemCount() + pageSize - 1) / pageSize;
                    int currentPage = firstVisiblePosition / pageSize;
                    // Rounds to the nearer page. For example, with pageSize 8 and first fully
                    // visible item 13, the current page is 1. Since 13 % 8 = 5 is greater than 4,
                    // the target becomes page 2.
                    int targetPage = firstVisiblePosition % pageSize > (pageSize / 2) ? currentPage + 1 : currentPage;
                    targetPage = MathUtils.clamp(targetPage, 0, pageCount - 1);
                    // Equal to targetPage * pageSize, the first item of the target page. In the
                    // example above, page 2 starts at position 16.
                    recyclerView.smoothScrollToPosition(rowCount * targetPage * columnCount);
                    // 回调通知
                    onPageChanged(targetPage, pageCount);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 2252,
                        new Class[]{RecyclerView.class, Integer.class, Integer.class}, Void.class).isSupported) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onFling(int velocityX, int velocityY) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(velocityX), new Integer(velocityY)}, this, changeQuickRedirect,
                        false, 2085, new Class[]{Integer.class, Integer.class}, Boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // The 400dp threshold is converted to pixels for this screen. Slower flings return
                // false, so RecyclerView runs its own fling and the idle snap chooses the page
                // afterwards.
                if (Math.abs(velocityX) > DensityUtil.dpToPx(recyclerView.getContext(), 400)) {
                    pageCount = (layoutManager.getItemCount() + rowCount * columnCount - 1) / (rowCount * columnCount);
                    // A positive velocityX moves toward later items. The jump is always exactly
                    // one page, clamped so it stays within the first and last pages.
                    int targetPage = velocityX > 0 ? currentPage + 1 : currentPage - 1;
                    targetPage = MathUtils.clamp(targetPage, 0, pageCount - 1);
                    recyclerView.smoothScrollToPosition(rowCount * targetPage * columnCount);
                    // 回调通知
                    onPageChanged(targetPage, pageCount);
                    // Returning true consumes the fling, so RecyclerView does not also run its
                    // default fling.
                    return true;
                }
                return false;
            }
        });
    }

    public void onPageChanged(int currentPage, int pageCount) {
        // The only place the currentPage field is set. Overrides must call super, or fast flings
        // keep stepping from a stale page.
        this.currentPage = currentPage;
    }

    public static class PlaceHolderViewHolder extends CementViewHolder {

        protected PlaceHolderViewHolder() {
            super(null);
        }
    }
}
