/*
 * Shows gift items as a horizontally paged grid with a dot indicator beneath it. The
 * three-argument constructor stores the listener and tab type, then initView builds a RecyclerView
 * on a horizontal grid layout manager and adds a PointHintView, stacked vertically. setItems runs
 * the list through paginate, which splits it into pages of rowCount × columnCount, reorders each
 * page, pads the last one with placeholders and sets the dot count. Idle-scroll and fling handlers
 * snap the grid to whole pages, sharing currentPage and pageCount with the indicator. Clicks mark
 * the tapped gift selected and clear every other one before calling the listener.
 */
package com.seldato.chatlive.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import torviNor.utils.DensityUtil;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.tools.GridLayoutManagerWithSmoothScroller;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.utils.MathUtils;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.homehall.widget.BlindBoxIntroduceDialog;
import com.seldato.chatlive.homehall.widget.PointHintView;
import com.seldato.chatlive.webkit.entity.WebEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftViewPagerLikeRecycleView extends LinearLayout {

    /**
     * Host callbacks: getEmptyHint is read once while the grid is built, and onGiftClick runs
     * after the selection flags have been updated.
     */
    public interface GiftActionListener {
        void onGiftClick(CementModel<?> model, View view, CementViewHolder holder);

        String getEmptyHint(int tabType);

        int getCategory();

        void onGiftUpdated(GiftModel newGift);
    }

    /**
     * rowCount becomes the layout manager's span count when setupRecyclerView runs, while paginate
     * and both snapping handlers use rowCount × columnCount as the page size, so both must
     * describe the same shape.
     */
    protected int rowCount = 2;
    protected int columnCount = 4;
    /**
     * Height-to-width factor for placeholder cells: a 270 px wide cell with ratio 1.2 gets a
     * height of 324 px.
     */
    protected float itemRatio = 1;

    public SimpleCementAdapter adapter;

    public GiftActionListener listener;

    /**
     * Page total from the last paginate call; the scroll and fling handlers clamp page indexes to
     * 0..pageCount-1.
     */
    public int pageCount;
    /**
     * Page last snapped to; the fling handler steps one page from this value.
     */
    public int currentPage;
    public PointHintView pointHint;
    private int tabType;

    public GiftViewPagerLikeRecycleView(Context context) {
        this(context, null);
    }

    public GiftViewPagerLikeRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftViewPagerLikeRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * listener and tabType must be assigned before initView, because setupRecyclerView calls
     * listener.getEmptyHint(tabType); the other constructors add no children.
     */
    public GiftViewPagerLikeRecycleView(Context context, GiftActionListener listener, int tabType) {
        this(context);
        this.listener = listener;
        this.tabType = tabType;
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after XML inflation and calls the two hooks below, not initView.
        initLayout();
        initExtras();
    }

    @CallSuper
    public void initView() {
        // The grid is added before the indicator, so in this vertical layout the dots sit below
        // the grid.
        setupRecyclerView(new RecyclerView(getContext()));
        pointHint = new PointHintView(getContext());
        addView(pointHint);
    }

    public void setItemHeightWidthRatio(float itemRatio) {
        this.itemRatio = itemRatio;
    }

    /**
     * The indicator is reset to the first page after the new pages are set.
     */
    public void setItems(List<CementModel<?>> selectedVODs) {
        adapter.setDataList(paginate(selectedVODs));
        updateIndicator(0, pageCount);
    }

    /**
     * With 2 rows, 4 columns and 10 items the page size is 8 and the count rounds up to 2; an
     * empty list gives 0 pages and an empty result. Cell width falls back to the screen width
     * while the view has not been laid out yet.
     */
    public List<CementModel<?>> paginate(List<CementModel<?>> selectedVODs) {
        int itemCount = rowCount * columnCount;
        int pageCount = (selectedVODs.size() / itemCount);
        if (selectedVODs.size() % itemCount > 0) {
            pageCount++;
        }
        int superWidth = getWidth();
        if (superWidth == 0) {
            superWidth = DensityUtils.getScreenWidth(getContext());
        }
        // For example, 1080 px across 4 columns gives W = 270.
        int W = superWidth / columnCount;
        int H = (int) (W * itemRatio);
        List<CementModel<?>> itemModels = new ArrayList<>(pageCount * itemCount);
        // The horizontal grid fills column by column, so each page is reordered to show items row by row;
        // empty slots on the last page get placeholders.
        for (int p = 0; p < pageCount; ++p) {
            for (int c = 0; c < columnCount; ++c) {
                for (int r = 0; r < rowCount; ++r) {
                    // On page 0 the adapter receives indexes 0,4,1,5,2,6,3,7; the two-span
                    // horizontal grid puts each pair into one column, top then bottom, so the top
                    // row reads 0–3 and the bottom row 4–7. On page 1, indexes 10–15 become
                    // placeholders.
                    int index = p * itemCount + r * columnCount + c;
                    if (index >= selectedVODs.size()) {
                        itemModels.add(new PlaceHolderItem(W, H));
                    } else {
                        itemModels.add(selectedVODs.get(index));
                    }
                }
            }
        }
        // The field is only assigned once the local count is final, and the same value sets the
        // number of dots.
        this.pageCount = pageCount;
        pointHint.setDotCount(this.pageCount);
        pointHint.setDotSize(DensityUtils.dip2px(getContext(), 2));
        return itemModels;
    }

    /**
     * Blank cell that fills unused slots on the last page and carries the cell size to its view
     * holder.
     */
    public static class PlaceHolderItem extends CementModel<PlaceHolderViewHolder> {

        private int width;
        private int height;

        public PlaceHolderItem(int w, int h) {
            this.width = w;
            this.height = h;
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_empty_view;
        }

        @NonNull
        @Override
        public CementAdapter.ViewHolderFactory<PlaceHolderViewHolder> getViewHolderFactory() {
            // create delegates to createHolder so every placeholder view gets this item's width
            // and height.
            return new CementAdapter.ViewHolderFactory() {
                @NonNull
                @Override
                public CementViewHolder create(@NonNull View view) {
                    return createHolder(view);
                }

                @NonNull
                public PlaceHolderViewHolder createHolder(@NonNull View view) {
                    return new PlaceHolderViewHolder(view, width, height);
                }
            };
        }
    }

    public static class PlaceHolderViewHolder extends CementViewHolder {

        public PlaceHolderViewHolder(@NonNull View itemView, int width, int height) {
            super(itemView);
            // Edits the inflated view's existing layout params in place, so the view must already
            // carry params when the holder is created.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = width;
            lp.height = height;
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // Horizontal with rowCount spans: adapter positions fill each column top to bottom before
        // moving right.
        GridLayoutManagerWithSmoothScroller glm = new GridLayoutManagerWithSmoothScroller(getContext(), rowCount, RecyclerView.HORIZONTAL, false);
        glm.setScrollSpeedFactor(1.5f);
        recyclerView.setLayoutManager(glm);

        adapter = new SimpleCementAdapter();
        adapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {
            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder holder, int position, @NonNull CementModel<?> model) {
                // With no listener, a click changes nothing, not even the selection.
                if (listener != null) {
                    if (model instanceof GiftItemModel) {
                        ((GiftItemModel) model).giftModel.isSelected = true;
                    }
                    // Every other gift item is deselected, so after a click only the tapped one is
                    // selected; the full refresh redraws each cell with its new state.
                    for (CementModel<?> giftModel : adapter.getDataList()) {
                        if (giftModel instanceof GiftItemModel && giftModel != model) {
                            ((GiftItemModel) giftModel).giftModel.isSelected = false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    listener.onGiftClick(model, view, holder);
                }
            }
        });
        adapter.setOnItemLongClickListener(new CementAdapter.OnItemLongClickListener() {
            @Override
            public boolean onLongClick(@NonNull View view, @NonNull CementViewHolder holder, int position, @NonNull CementModel<?> model) {
                // A long press opens the intro dialog only for a gift whose id equals 1028 and
                // consumes the event; any other item returns false.
                if (model instanceof GiftItemModel) {
                    if (((GiftItemModel) model).giftModel.id == 1028) {
                        showIntroDialog(view.getContext());
                        return true;
                    }
                }
                return false;
            }
        });
        // listener must be non-null here; the empty model shows its hint when the adapter has no
        // data.
        String hint = listener.getEmptyHint(tabType);
        GiftPageEmptyModel emptyModel = new GiftPageEmptyModel();
        emptyModel.emptyText = hint;
        adapter.setEmptyModel(emptyModel);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Snap to the page that is more than half visible
                    int firstPosition = glm.findFirstCompletelyVisibleItemPosition();
                    int itemCount = rowCount * columnCount;
                    // With 8 items per page, a first fully visible position of 5 gives page 0, and
                    // 5 % 8 = 5 > 4 moves it to page 1; a NO_POSITION value of -1 yields page 0.
                    int pageIndex = firstPosition / itemCount;
                    if (firstPosition % (itemCount) > (itemCount / 2)) {
                        pageIndex++;
                    }
                    // Clamping keeps the target among the pages paginate produced, and the scroll
                    // target is the first adapter position of that page.
                    pageIndex = MathUtils.clamp(pageIndex, 0, pageCount - 1);
                    currentPage = pageIndex;
                    recyclerView.smoothScrollToPosition(pageIndex * rowCount * columnCount);
                    updateIndicator(pageIndex, pageCount);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // A fast fling turns exactly one page in its direction
                if (Math.abs(velocityX) > DensityUtil.dip2px(recyclerView.getContext(), 400.0F)) {
                    // The threshold is 400 dp converted to pixels, and a positive velocity moves
                    // to the next page.
                    int offset = velocityX > 0 ? 1 : -1;
                    currentPage = MathUtils.clamp(currentPage + offset, 0, pageCount - 1);
                    recyclerView.smoothScrollToPosition(currentPage * rowCount * columnCount);
                    updateIndicator(currentPage, pageCount);
                    // Returning true consumes the fling, so the layout manager's own fling does
                    // not run.
                    return true;
                }
                return false;
            }
        });
        addView(recyclerView);
    }

    private void showIntroDialog(Context context) {
        new BlindBoxIntroduceDialog(context,
                new WebEntity("https://support.example/about-us/index.html?appid=8#answer?appId=8&id=62")).show();
    }

    /**
     * Only moves the highlighted dot; the dot count comes from paginate.
     */
    public void updateIndicator(int page, int pageCount) {
        pointHint.setCurrent(page);
    }

    /**
     * Returns the first selected gift in adapter order, or null when none is selected or the list
     * holds only placeholders.
     */
    public GiftModel getSelectGiftModel() {
        for (CementModel<?> giftModel : adapter.getDataList()) {
            if (giftModel instanceof GiftItemModel) {
                if (((GiftItemModel) giftModel).giftModel.isSelected) {
                    return ((GiftItemModel) giftModel).giftModel;
                }
            }
        }
        return null;
    }

    public void updateGiftNumber(GiftModel model) {
        // Copies the number into the first gift with the same id and stops there; the whole
        // adapter is refreshed even when no id matches.
        for (CementModel<?> giftModel : adapter.getModels()) {
            if (!(giftModel instanceof GiftItemModel)) continue;
            final GiftModel svm = ((GiftItemModel) giftModel).giftModel;
            if (svm.id == model.id) {
                svm.number = model.number;
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void initLayout() {
    }

    private void initExtras() {
    }
}
