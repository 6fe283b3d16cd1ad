/*
 * Hosts the gift wall's outer pages in a ViewPager alongside a TabLayout of category tabs. setData
 * turns each inner gift list into one GiftWallOuterPageView, hands that list to the adapter, marks
 * the first tab selected and shows the first page. The pager's callbacks then call onPageShow once
 * a newly selected page has settled. They track selectedPage, scrollState and lastScrolledPage for
 * this. TabPageChangeListener writes currentPage and tab selection back into this class through
 * its package-visible fields.
 */
package com.seldato.chatlive.gift.giftwall.slider.gift;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.config.ViewSizeConfig;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.NoScrollViewPager;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.slider.GiftWallSliderListener;
import com.seldato.chatlive.gift.giftwall.slider.OuterPageView;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class GiftWallMiddleContainer extends FrameLayout implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    protected ViewSizeConfig pageHelper;
    private List<List<GiftModel>> data;

    /**
     * 分类tab选中的页, viewPager为空时由getCurrentPage返回
     */
    int currentPage;

    protected TabLayout tabLayout;
    protected NoScrollViewPager viewPager;

    private GiftWallSliderListener sliderHelper;

    private GiftWallContainerAdapter adapter;
    private List<OuterPageView> containers;

    /**
     * These record the page shown at the last idle scroll state, the latest scroll state and the
     * latest selected position, and they let the two callbacks below avoid showing a page before
     * the pager stops.
     */
    private int lastScrolledPage;
    private int scrollState;
    private int selectedPage;

    protected GiftWallMiddleContainer(Context context) {
        super(context);
        this.context = context;
        this.containers = new ArrayList<>();
        this.adapter = new GiftWallContainerAdapter(context);
    }







    public void setCurrentPage(int page) {
        if (PatchProxy.proxy(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 5403, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }

        this.viewPager.setCurrentItem(page);
    }



    /**
     * A selection made while the pager is idle shows the page right away. A selection made during
     * a scroll only records the position and leaves the show to onPageScrollStateChanged.
     */
    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5406, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        if (this.selectedPage != position) {
            if (this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
                OuterPageView container = getContainer(position);
                container.onPageShow();
            }
            this.selectedPage = position;
        }
    }

    /**
     * The show fires when scrolling stops on a page other than the one last settled on. For
     * example, a swipe from 0 to 1 ends idle on item 1, and since lastScrolledPage is 0, page 1 is
     * shown and lastScrolledPage becomes 1.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 5407, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        this.scrollState = state;
        if (this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
            int tempIndex;
            if (this.lastScrolledPage != (tempIndex = this.viewPager.getCurrentItem())) {
                OuterPageView container = getContainer(tempIndex);
                container.onPageShow();
            }
            this.lastScrolledPage = tempIndex;
        }
    }


    /**
     * This returns null when there are no containers, and it falls back to the first container
     * when the index is past the end. With three pages, index 5 returns page 0.
     */
    public OuterPageView getContainer(int outerIndex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(outerIndex)}, this, changeQuickRedirect, false, 5408, new Class[]{Integer.class}, OuterPageView.class);
        if (proxyResult.isSupported) {
            return (OuterPageView) proxyResult.result;
        }
        if (this.containers.isEmpty()) return null;
        return this.containers.size() > outerIndex ? this.containers.get(outerIndex) : this.containers.get(0);
    }

    /**
     * The pager's current item takes priority, and currentPage is used only when there is no
     * pager.
     */
    public int getCurrentPage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5410, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        int localCurrentPage = this.currentPage;
        if (this.viewPager != null) {
            localCurrentPage = this.viewPager.getCurrentItem();
        }
        return localCurrentPage;
    }

    public List<OuterPageView> getContainers() {
        return this.containers;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Null or empty data is ignored and the existing pages stay. Otherwise the pages are rebuilt
     * with their outer index, and the tab layout must already have a tab 0 with a custom view.
     */
    public void setData(List<List<GiftModel>> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 5412, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        this.data = data;
        containers.clear();
        for (int i = 0; i < data.size(); i++) {
            GiftWallOuterPageView container = new GiftWallOuterPageView(context, pageHelper, sliderHelper);
            container.setData(data.get(i));
            container.setOutIndexPosition(i);
            containers.add(container);
        }
        adapter.setPages(containers);
        adapter.notifyDataSetChanged();
        tabLayout.getTabAt(0).getCustomView().setSelected(true);
        getContainer(0).onPageShow();
    }

    /**
     * The builder returns early on a null context and leaves both fields null. Otherwise it keeps
     * the context and creates a fresh ViewSizeConfig.
     */
    public static final class Builder{
        private Context context;
        private ViewSizeConfig helper;

        public Builder(Context context) {
            if (context == null) return;
            this.context = context;
            this.helper = new ViewSizeConfig();
        }





    }
}
