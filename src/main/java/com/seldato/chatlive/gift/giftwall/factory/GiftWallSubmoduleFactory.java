/*
 * Keeps the Context passed at construction and exposes a BottomView through getBottomView.
 */
package com.seldato.chatlive.gift.giftwall.factory;

import android.content.Context;

import com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.BottomView;

public class GiftWallSubmoduleFactory {

    private final Context context;

    private BottomView bottomView;

    public GiftWallSubmoduleFactory(Context context) {
        this.context = context;
    }

    public BottomView getBottomView() {
        return bottomView;
    }
}
