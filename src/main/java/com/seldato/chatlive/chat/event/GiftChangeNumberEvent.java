package com.seldato.chatlive.chat.event;

/**
 * IM message gift_number_change: the gift count shown on a contact row.
 */
public class GiftChangeNumberEvent {
    public int gift_number;
    public int uid;

    public GiftChangeNumberEvent(int gift_number, int uid) {
        this.gift_number = gift_number;
        this.uid = uid;
    }
}
