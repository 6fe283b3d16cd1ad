/*
 * Connects a ViewPager to a MagicIndicator by registering a listener that passes each of the
 * pager's three callbacks on unchanged. Each call to bind adds a new listener, so binding the same
 * pair twice delivers every event twice.
 */
package com.seldato.chatlive.base.ui.topbar.helper;

import androidx.viewpager.widget.ViewPager;

import com.seldato.chatlive.base.ui.topbar.base.MagicIndicator;

public final class MagicIndicatorHelper {
    private MagicIndicatorHelper() {
    }

    /**
     * Makes the indicator follow the pager's scrolls and page changes.
     */
    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        // The listener holds the indicator for as long as the pager keeps the listener.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }
}
