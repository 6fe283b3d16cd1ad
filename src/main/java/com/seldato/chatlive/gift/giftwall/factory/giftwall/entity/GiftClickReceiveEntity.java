/*
 * Response model whose DataBean carries a click_status code, a gift_number count and a msgid.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class GiftClickReceiveEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * status : 1000
     * msg : 成功
     * data : {"click_status":0,"msgid":0,"gift_number":0}
     */

    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int click_status;

        public int gift_number;

        /**
         * msgid is a long, so ids above int's maximum of 2147483647 still fit; the sample shows 0.
         */
        public long msgid;
    }
}
