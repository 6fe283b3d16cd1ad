package com.seldato.chatlive.gift;

import android.content.Context;

/**
 * The gift panel under the chat keyboard.
 */
public class GiftPanel extends GiftController {

    public GiftPanel(CommonGiftPanel panel, Context context) {
        super(panel, context);
    }
}
