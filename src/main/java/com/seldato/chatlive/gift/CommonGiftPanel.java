/*
 * Shows gift categories as pages of a view pager, one GiftViewPagerLikeRecycleView per category,
 * with swiping turned off so pages change only through a TabLayout or setCurrentPage. The caller
 * sets the action listener first. Then setGiftViewNum builds the pages and the adapter, and
 * setGiftLists fills them. setTabLayout links tab selection to the pager. The pages list is shared
 * by the adapter, the tab listener and the update methods, and index i in it is the pager
 * position, the tab position and the category index, so selecting a tab reports that page's
 * selected gift to the listener.
 */
package com.seldato.chatlive.gift;

import android.content.Context;
import android.support.v4.view.ChatViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物Panel
 */
public class CommonGiftPanel extends LinearLayout {

    public ChatViewPager viewPager;
    /**
     * Filled by setGiftViewNum; the index of a page here is also its pager and tab position.
     */
    public List<GiftViewPagerLikeRecycleView> pages = new ArrayList<>();
    /**
     * The page count the adapter reports, set in setGiftViewNum.
     */
    private int giftTypeNumber;
    private GiftViewPagerLikeRecycleView.GiftActionListener operationListener;

    public CommonGiftPanel(Context context) {
        super(context);
    }

    public CommonGiftPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonGiftPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        viewPager = findViewById(R.id.viewpager);
        // Swiping is turned off, so only tab selection or setCurrentPage moves between pages.
        viewPager.setScrollHorizontalEnabled(false);
    }

    /**
     * Hands list i to page i; giftLists may be shorter than pages but not longer, or pages.get
     * throws IndexOutOfBoundsException.
     */
    public void setGiftLists(List<List<CementModel<?>>> giftLists) {
        for (int i = 0; i < giftLists.size(); i++) {
            GiftViewPagerLikeRecycleView viewPager = pages.get(i);
            viewPager.setItems(giftLists.get(i));
        }
    }


    public void refresh(){
        for(GiftViewPagerLikeRecycleView view : pages){
            // Rebinds every page's items, for use after the gift models have been changed in
            // place.
            view.adapter.refresh();
        }
    }

    private int getGiftTypeNumber() {
        return giftTypeNumber;
    }

    public void setTabLayout(TabLayout tabLayout) {
        // The stock pager listener is extended, but onTabSelected is overridden, so the page
        // switch is done explicitly below.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab needs a custom view, since it is dereferenced here to mark selection.
                tab.getCustomView().setSelected(true);
                CommonGiftPanel.this.viewPager.setCurrentItem(tab.getPosition());
                GiftModel giftModel = pages.get(tab.getPosition())
                        .getSelectGiftModel();
                // operationListener must already be set when a tab is selected.
                operationListener.onGiftUpdated(giftModel);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void setCurrentPage(int currentPage) {
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Call after setOperationListener, since each page receives the listener in its constructor
     * and takes its background color from getCategory. With 3, pages 0 to 2 are created and the
     * adapter reports a count of 3.
     */
    public void setGiftViewNum(int giftTypeNumber) {
        this.giftTypeNumber = giftTypeNumber;
        for (int i = 0; i < this.giftTypeNumber; i++) {
            GiftViewPagerLikeRecycleView view = new GiftViewPagerLikeRecycleView(getContext(), operationListener, i);
            view.setBackgroundColor(operationListener.getCategory());
            pages.add(view);
        }

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return getGiftTypeNumber();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built once and reused: the same view is added here and removed in
                // destroyItem, so isViewFromObject can compare by identity.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setOperationListener(GiftViewPagerLikeRecycleView.GiftActionListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setGiftAt(int position, GiftModel model) {
        // Updates the gift number on the page at position, which must already exist in pages.
        pages.get(position).updateGiftNumber(model);
    }
}
