/*
 * Supplies a ViewPager with one GiftWallPageView per page of gifts, where each page is a list of
 * GiftModel. setPages stores the page list and getCount reads it. instantiateItem builds a page
 * view, tags it with its position and fills it, and destroyItem removes it again. getItemPosition
 * reads those tags so that, on a data refresh, only the page at selectedPosition is rebuilt.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.slider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.seldato.chatlive.gift.giftwall.factory.giftwall.config.ViewSizeConfig;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.slider.page.GiftWallPageView;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class GiftWallSliderAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * setPages sends no change notice itself, so the caller must call notifyDataSetChanged for the
     * pager to see a new count.
     */
    private List<List<GiftModel>> pages;
    private Context context;
    private ViewSizeConfig sizeConfig;
    private GiftWallSliderListener listener;
    private int selectedPosition;


    public GiftWallSliderAdapter(Context context, ViewSizeConfig sizeConfig, GiftWallSliderListener listener, int selectedPosition) {
        this.context = context;
        this.sizeConfig = sizeConfig;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }

    public int getCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5264, new Class[0], Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        // A null and an empty page list both give zero pages, so the pager shows nothing before
        // setPages.
        if (CollectionUtils.isEmpty(this.pages)) {
            return 0;
        }
        return this.pages.size();
    }

    public void setPages(List<List<GiftModel>> pages) {
        this.pages = pages;
    }


    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, Integer.valueOf(position)}, this, changeQuickRedirect, false, 5265, new Class[]{ViewGroup.class, Integer.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        GiftWallPageView pageView = new GiftWallPageView(this.context, this.sizeConfig, this.listener);
        // The position tag is read back in getItemPosition, which casts it to Integer.
        pageView.setTag(Integer.valueOf(position));
        container.addView(pageView);
        // Requires pages to hold an entry at this position.
        pageView.setData(this.pages.get(position));
        return pageView;
    }


    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, Integer.valueOf(position), object}, this, changeQuickRedirect, false, 5266, new Class[]{ViewGroup.class, Integer.class, Object.class}, Void.class).isSupported) {
            return;
        }
        container.removeView((View) object);
    }


    public int getItemPosition(Object object) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 5267, new Class[]{Object.class}, Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        View view = (View) object;
        // -2 is POSITION_NONE, so the pager destroys and re-creates this page on
        // notifyDataSetChanged; -1 is POSITION_UNCHANGED and keeps every other page. With
        // selectedPosition 1, only the page tagged 1 is rebuilt.
        if (this.selectedPosition == ((Integer) view.getTag()).intValue()) {
            return -2;
        }
        return -1;
    }


    /**
     * Each page view is returned as its own key object, so a match is plain reference identity.
     */
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
