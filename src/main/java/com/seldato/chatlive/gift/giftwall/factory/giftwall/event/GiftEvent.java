/*
 * Carries one GiftModel together with the target user's details; the constructor stores both
 * references as passed, null included, and the public fields can be reassigned afterwards.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.event;

import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class GiftEvent implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GiftModel giftModel;

    public UserInfoDetailEntity targetUserInfo;

    public GiftEvent(GiftModel giftModel, UserInfoDetailEntity targetUserInfo) {

        this.giftModel = giftModel;
        this.targetUserInfo = targetUserInfo;

    }

}
