package com.seldato.chatlive.base.ui.topbar.base;

import java.util.List;

/**
 * The mark under the selected title. It follows the pager and gets the title bounds after layout.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);

    /**
     * Bounds of one title in the navigator's coordinates.
     */
    class PositionData {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public int width() {
            return right - left;
        }

        public int horizontalCenter() {
            return left + width() / 2;
        }
    }
}
