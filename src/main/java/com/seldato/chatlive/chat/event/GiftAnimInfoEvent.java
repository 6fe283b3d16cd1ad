package com.seldato.chatlive.chat.event;

import com.seldato.chatlive.common.conn.message.PublicMessage;

/**
 * Public message gift_animation: a gift to animate in a call.
 */
public class GiftAnimInfoEvent {
    public PublicMessage.GiftAnimInfo giftAnimInfo;

    public GiftAnimInfoEvent(PublicMessage.GiftAnimInfo giftAnimInfo) {
        this.giftAnimInfo = giftAnimInfo;
    }
}
