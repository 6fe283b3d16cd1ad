/*
 * Mutable set of integer ids describing a gift animation: gift, resource, receiver, sender,
 * gesture and aid. Every setter writes one public field and returns this so that calls can chain.
 * Fields that are never set stay 0.
 */
package com.seldato.chatlive.gift.spine.entity;

/**
 * desc   :礼物动画事件的基础参数，setter 支持链式调用
 */

public class SpineGiftBuilder {
    public int giftId;
    public int resId;
    public int receiverId;
    public int senderId;
    /**
     * No setter exists for this field, so callers assign it directly.
     */
    public int spineGestureId;
    public int spineGestureType;
    public int aid;


    public SpineGiftBuilder() {
    }

    public SpineGiftBuilder setGiftId(int giftId) {
        this.giftId = giftId;
        return this;
    }

    public SpineGiftBuilder setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public SpineGiftBuilder setReceiverId(int receiverId) {
        this.receiverId = receiverId;
        return this;
    }

    public SpineGiftBuilder setSenderId(int senderId) {
        this.senderId = senderId;
        return this;
    }

    public SpineGiftBuilder setSpineGestureType(int spineGestureType) {
        this.spineGestureType = spineGestureType;
        return this;
    }

    public SpineGiftBuilder setAid(int aid) {
        this.aid = aid;
        return this;
    }
}
