/*
 * Response model for a sent gift: data reports a coin_num balance, the gift_id and gift_number,
 * and a send_gift_id string, as in the sample.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class GiftResultEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * data : {"coin_num":232163523,"gift_id":29,"gift_number":1,"send_gift_id":"50292_7045_29"}
     */

    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * coin_num : 232163523
         * gift_id : 29
         * gift_number : 1
         * send_gift_id : 50292_7045_29
         */

        public int coin_num;
        public int gift_id;
        public int gift_number;
        public String send_gift_id;
    }
}
