/*
 * Supplies the outer gift pages to a ViewPager from a list set through setPages. Each page view
 * acts as its own key, so isViewFromObject is a plain identity check. Pages are attached when
 * instantiated and detached when destroyed.
 */
package com.seldato.chatlive.gift.giftwall.slider.gift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.seldato.chatlive.gift.giftwall.slider.OuterPageView;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class GiftWallContainerAdapter extends PagerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<OuterPageView> pages;

    public GiftWallContainerAdapter(Context context) {

    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5397, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        // A null or empty page list counts as zero pages.
        return CollectionUtils.isEmpty(this.pages)?0:this.pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public void setPages(List<OuterPageView> pages) {
        this.pages = pages;
    }

    /**
     * A page is added to the container only if it is not already a child, because adding a view
     * that already has a parent fails.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 5398, new Class[]{ViewGroup.class, Integer.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        OuterPageView outerPageView = pages.get(position);
        if(container.indexOfChild(outerPageView) == -1){
            container.addView(outerPageView);
        }
        return outerPageView;
    }



    /**
     * Returning POSITION_NONE for every page makes notifyDataSetChanged treat all pages as
     * removed, so they are rebuilt from the current list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 5399, new Class[]{ViewGroup.class, Integer.class, Object.class}, Void.class).isSupported) {
            return;
        }
        container.removeView((View) object);
    }
}
