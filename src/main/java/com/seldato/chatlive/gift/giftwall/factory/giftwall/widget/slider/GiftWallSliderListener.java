package com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.slider;

import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;

public interface GiftWallSliderListener {

    /**
     * Reports a page switch with the previous and new page index.
     */
    void onPageChanged(int lastPage, int currentPage);

    // 回调礼物选中
    void onGiftSelected(GiftModel model, boolean selected);

    /**
     * Shows or hides the page packed (BitPacker) from an outer tab index and an inner page index.
     */
    void setPageVisibility(int packedPage, int visibility);
}
