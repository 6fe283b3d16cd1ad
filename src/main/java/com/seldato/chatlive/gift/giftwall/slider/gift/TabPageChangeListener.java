/*
 * Forwards pager page selection to a GiftWallMiddleContainer. It records the selected page in the
 * container and marks only that page's tab custom view as selected. The superclass receives no
 * TabLayout, so tab state is set here by hand. Scroll offset and scroll state callbacks are turned
 * into no-ops.
 */
package com.seldato.chatlive.gift.giftwall.slider.gift;

import com.google.android.material.tabs.TabLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TabPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This must be assigned before any page is selected, because onPageSelected reads its
     * currentPage and tabLayout.
     */
    GiftWallMiddleContainer container;

    protected TabPageChangeListener() {
        super(null);
    }

    /**
     * Left empty so that scrolling does not move any tab indicator from this listener.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5379, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        super.onPageSelected(position);
        container.currentPage = position;
        for (int i = 0; i < container.tabLayout.getTabCount(); i++) {
            if (position == i) {
                container.tabLayout.getTabAt(i).getCustomView().setSelected(true);
            }else {
                container.tabLayout.getTabAt(i).getCustomView().setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
