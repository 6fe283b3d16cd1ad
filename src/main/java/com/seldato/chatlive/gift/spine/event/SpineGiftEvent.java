/*
 * Gift animation event: the builder's ids plus an action string, an animation file path, a sound
 * path, sender and receiver URLs and a gift type. The constructor sets only the strings. The ids
 * and giftType are set afterward through the inherited setters or by writing the fields directly.
 */
package com.seldato.chatlive.gift.spine.event;

import com.seldato.chatlive.gift.spine.entity.SpineGiftBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * desc   : gift 事件
 */
public class SpineGiftEvent extends SpineGiftBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String what;
    public String filePath;
    public String soundPath;
    public String senderUrl, receiverUrl;
    /** The resource's effect type; 107 plays as a 3D gift. */
    public int giftType;

    /**
     * The argument order differs from the field order: soundPath comes last, after the two URLs,
     * so a swapped call still compiles. The inherited setters return SpineGiftBuilder, so keep the
     * event in its own variable rather than taking it from the end of a setter chain.
     */
    public SpineGiftEvent(String what, String filePath, String senderUrl, String receiverUrl, String soundPath) {
        this.what = what;
        this.filePath = filePath;
        this.soundPath = soundPath;
        this.senderUrl = senderUrl;
        this.receiverUrl = receiverUrl;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5517, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // spineGestureType and giftType are not printed.
        return "SpineGiftEvent{" +
                "giftId=" + giftId +
                ", resId=" + resId +
                ", receiverId=" + receiverId +
                ", senderId=" + senderId +
                ", spineGestureId=" + spineGestureId +
                ", what='" + what + '\'' +
                ", filePath='" + filePath + '\'' +
                ", soundPath='" + soundPath + '\'' +
                ", senderUrl='" + senderUrl + '\'' +
                ", receiverUrl='" + receiverUrl + '\'' +
                ", aid=" + aid +
                '}';
    }
}
