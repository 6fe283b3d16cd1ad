package com.seldato.chatlive.base.ui.topbar.base;

/**
 * One tab title of a CommonNavigator. Percentages run from 0 to 1 while the pager scrolls.
 */
public interface PagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
