/*
 * Base type for one outer page of the gift wall, used by the container and adapter as a page with
 * show and hide hooks and a gift list. In this class the hooks do nothing, the page index is 0 and
 * the gift getters return null.
 */
package com.seldato.chatlive.gift.giftwall.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;

import java.util.List;

public class OuterPageView extends LinearLayout {

    public OuterPageView(Context context) {
        super(context);
    }

    public OuterPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageShow() {
    }

    public void onPageHide(){
    }

    public int getCurrentPage() {
        return 0;
    }

    public List<GiftModel> getCurrentPageGifts() {
        return null;
    }

    public List<GiftModel> getData(){
        return null;
    }

    public void setData(List<GiftModel> data) {
    }
}
