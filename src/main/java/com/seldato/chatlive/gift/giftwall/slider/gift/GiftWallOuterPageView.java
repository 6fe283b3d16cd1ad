/*
 * Shows one tab of a gift wall as a horizontally paged grid: setData splits the gift list into
 * pages by summed area, and onPageShow hands those pages to a GiftWallSliderAdapter on the
 * ViewPager and syncs a SlidingIndicator. Page-change callbacks bind each page's gifts to the
 * GiftWallPageView tagged with that position. They also tell the listener whether the page holds
 * gifts, keyed by outIndex packed with the page position. A null or empty list swaps the pager
 * container for an empty view. Call setData before onPageShow; outIndex stays -1 until
 * setOutIndexPosition is called.
 */
package com.seldato.chatlive.gift.giftwall.slider.gift;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.config.ViewSizeConfig;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.slider.GiftWallSliderAdapter;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.slider.GiftWallSliderListener;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.slider.page.GiftWallPageView;
import com.seldato.chatlive.gift.giftwall.slider.OuterPageView;
import com.seldato.chatlive.gift.view.BitPacker;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.ui.view.SlidingIndicator;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class GiftWallOuterPageView extends OuterPageView implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected ViewPager pager;
    protected SlidingIndicator indicator;

    protected Context context;
    protected ViewSizeConfig style;
    /**
     * Page the adapter is built with and that onPageShow restores; it follows every selection and
     * setCurPage.
     */
    protected int currentPage = 0;
    protected GiftWallSliderAdapter adapter;
    protected GiftWallSliderListener listener;

    /**
     * Page count last pushed to the adapter; setData resets it to 0 so the next onPageShow always
     * rebinds.
     */
    private int pageCount;
    private int outIndex;
    private List<List<GiftModel>> pages;
    private List<GiftModel> data;
    private LinearLayout container;
    private LinearLayout emptyView;
    private TextView emptyText;
    /**
     * Both start at -1 so the first selected or settled page always counts as new and gets bound.
     */
    private int lastSelectedPage = -1, lastScrolledPage = -1;

    /**
     * Starts at 0, which equals ViewPager.SCROLL_STATE_IDLE, so selections before any scroll bind
     * at once.
     */
    private int scrollState;


    public GiftWallOuterPageView(Context context, ViewSizeConfig style, GiftWallSliderListener listener) {
        super(context);
        data = new ArrayList<>();
        pageCount = 0;
        pendingPage = -1;
        outIndex = -1;

        this.context = context;
        this.style = style;
        this.listener = listener;
        setOrientation(LinearLayout.VERTICAL);

        // Inflation must come before initViews, because every findViewById there needs the
        // inflated children.
        LayoutInflater.from(this.context).inflate(R.layout.layout_giftwall_outer_pager, this, true);

        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5380, new Class[0], Void.class).isSupported) {
            return;
        }
        emptyText = findViewById(R.id.empty_tv);
        pager = findViewById(R.id.pager);
        container = findViewById(R.id.container);
        emptyView = findViewById(R.id.empty_view);
        ViewGroup.LayoutParams pagerLp = pager.getLayoutParams();
        // The pager takes its height from the style, so all pages share one fixed height.
        pagerLp.height = style.height;
        pager.setLayoutParams(pagerLp);

        pager.addOnPageChangeListener(this);

        indicator = findViewById(R.id.gallery_indicator);
        initAdapter();
    }

    public void setOutIndexPosition(int outIndexPosition) {
        this.outIndex = outIndexPosition;
    }

    public void initAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5381, new Class[0], Void.class).isSupported) {
            return;
        }
        // At construction currentPage is 0, so the adapter starts on the first page.
        adapter = new GiftWallSliderAdapter(context, style, listener, currentPage);
        pager.setAdapter(adapter);

        // An empty state set matches every state, so the style.spacing drawable is always used.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{}, getResources().getDrawable(style.spacing));
        indicator.setIndicatorDrawable(drawable);
    }

    @Override
    public void setData(List<GiftModel> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 5382, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        this.data = data;
        // Besides paging, this call toggles the empty view and may set pendingPage; pages is null
        // for a null or empty list.
        pages = splitIntoPages(data);
        pageCount = 0;
    }

    @Override
    public List<GiftModel> getData() {
        return data;
    }

    @Override
    public void onPageShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5383, new Class[0], Void.class).isSupported) {
            return;
        }
        // Covers both null (empty input) and an empty page list.
        if (CollectionUtils.isEmpty(pages)) {
            showEmpty();
            return;
        } else {
            hideEmpty();
        }
        int size = pages.size();
        // A single page hides the indicator; INVISIBLE keeps its layout space.
        indicator.setVisibility(size > 1 ? VISIBLE : INVISIBLE);
        indicator.setCount(size);
        pager.setCurrentItem(currentPage);
        indicator.setSelectedPosition(currentPage);

        // Rebinding is needed when the page count changed or the pager has no page views yet;
        // after setData pageCount is 0, so any non-empty result rebinds.
        boolean needSet = (pageCount != size || pager.getChildCount() == 0);

        pageCount = size;

        if (needSet) {
            adapter.setPages(pages);
            adapter.notifyDataSetChanged();
            // Only a pending index from 1 to size-1 moves the pager, and it is then cleared so
            // later shows don't jump again; otherwise the listener is told about the current item.
            if (pendingPage > 0 && pendingPage < size) {
                pager.setCurrentItem(pendingPage);
                pendingPage = -1;
            } else {
                final int item = pager.getCurrentItem();
                updateIndicator(item, pages.get(item));
            }
        } else {
            // With an unchanged page count the visible page view is refreshed instead of resetting
            // the adapter.
            onPageHide();
        }
    }

    @Override
    public void onPageHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5384, new Class[0], Void.class).isSupported) {
            return;
        }
        // The view is found by the pager's current item but filled with the page at currentPage;
        // these match while currentPage follows onPageSelected.
        View view = pager.findViewWithTag(pager.getCurrentItem());
        if (view instanceof GiftWallPageView
                && !CollectionUtils.isEmpty(pages)) {
            ((GiftWallPageView) view).setData(pages.get(currentPage));
        }
    }

    private void showEmpty() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5388, new Class[0], Void.class).isSupported) {
            return;
        }
        container.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        if (LoginManager.getInstance().isMale()) {
            emptyText.setText("当前尚无礼物，签到/抽奖可以获得哦！");
        } else {
            emptyText.setText("背包里空空如也");
        }
    }

    private void hideEmpty() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5389, new Class[0], Void.class).isSupported) {
            return;
        }
        container.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    @Override
    public void onPageScrolled(int position, float offsetPercent, int offset) {
    }

    /**
     * Index of the page holding the selected gift, -1 when none is pending.
     */
    private int pendingPage = -1;

    // Fills each page with gifts until their summed area (widthRate * heightRate) would exceed 1.
    private List<List<GiftModel>> splitIntoPages(List<GiftModel> gifts) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gifts}, this, changeQuickRedirect, false, 5390, new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<List<GiftModel>>) proxyResult.result;
        }
        // A null or empty list shows the empty view and yields null, which onPageShow treats as
        // empty.
        if (CollectionUtils.isEmpty(gifts)) {
            showEmpty();
            return null;
        }

        hideEmpty();
        List<List<GiftModel>> pages = new ArrayList<>();
        double usedRate = 0;
        List<GiftModel> page = null;
        for (int i = 0; i < gifts.size(); i++) {
            GiftModel model = gifts.get(i);
            // Null gifts are skipped and take no area.
            if (null == model) {
                continue;
            }
            double rate = model.widthRate * model.heightRate;
            // A new page opens when the current one is empty or the gift no longer fits. Rates
            // 0.5, 0.5, 0.25: the first opens page 0 (used 0.5), the second fits since 0.5 < 0.5
            // is false (used 1.0), and the third opens page 1, giving [[a,b],[c]]. Zero-area gifts
            // keep usedRate at 0, so each forces a new page.
            if (usedRate == 0 || (1 - usedRate) < rate) {
                page = new ArrayList<>();
                pages.add(page);
                usedRate = 0;
            }

            page.add(model);
            usedRate += rate;
            // A later selected gift overwrites an earlier one; nothing here resets pendingPage, so
            // an old value survives a list with no selection.
            if (model.isSelected) {
                int pageNum = pages.size();
                if (pageNum > 0) {
                    pendingPage = pageNum - 1;
                }
            }
        }
        return pages;
    }

    public void setCurPage(int page) {
        currentPage = page;
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 5392, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        indicator.setSelectedPosition(position);
        currentPage = position;
        if (CollectionUtils.isEmpty(pages)) {
            return;
        }
        List<GiftModel> models = pages.get(position);
        // Binds only when the page really changed and the pager is idle, such as a programmatic
        // jump; during a drag the binding waits for onPageScrollStateChanged to report idle.
        if (lastSelectedPage != position && scrollState == ViewPager.SCROLL_STATE_IDLE) {
            GiftWallPageView view = (GiftWallPageView) pager.findViewWithTag(position);
            if (null != view) {
                view.setData(models);
            }
        }
        lastSelectedPage = position;
        updateIndicator(position, models);
    }

    public void updateIndicator(int position, List<GiftModel> models) {
        if (PatchProxy.proxy(new Object[]{position, models}, this, changeQuickRedirect, false, 5393,
                new Class[]{Integer.class, List.class}, Void.class).isSupported) {
            return;
        }
        // Both branches use the same packed key; only the visibility differs, GONE for a page with
        // no gifts.
        if (!CollectionUtils.isEmpty(models)) {
            int packNum = BitPacker.pack(outIndex, position);
            listener.setPageVisibility(packNum, View.VISIBLE);
        } else {
            int packNum = BitPacker.pack(outIndex, position);
            listener.setPageVisibility(packNum, View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 5394, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        scrollState = state;
        // Once scrolling settles, the landed page is bound unless it was already bound at the
        // previous settle; the bounds check guards against a stale item after pages shrink.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            int currentPage = pager.getCurrentItem();
            if (lastScrolledPage != currentPage && !CollectionUtils.isEmpty(pages)
                    && currentPage < pages.size()) {
                List<GiftModel> models = pages.get(currentPage);
                GiftWallPageView view = (GiftWallPageView) pager.findViewWithTag(currentPage);
                if (null != view) {
                    view.setData(models);
                }
            }
            lastScrolledPage = currentPage;
        }
    }

    @Override
    public int getCurrentPage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5395, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        // Falls back to 0 when the pager was never found.
        return null != pager ? pager.getCurrentItem() : 0;
    }

    @Override
    public List<GiftModel> getCurrentPageGifts() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5396, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List<GiftModel>) proxyResult.result;
        }
        if (null != pager && !CollectionUtils.isEmpty(pages)) {
            int currentPage = pager.getCurrentItem();
            // An item beyond the current page list returns null rather than throwing.
            if (currentPage >= pages.size()) {
                return null;
            }
            return pages.get(currentPage);
        }
        return null;
    }
}
