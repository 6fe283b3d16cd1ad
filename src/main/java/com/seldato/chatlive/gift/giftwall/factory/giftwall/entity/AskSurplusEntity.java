/*
 * Response model whose data field nests a DataBean, which holds a SurplusBean of remaining counts
 * read as data.surplus_num.gift and so on; the sample above shows only gift, while guard and
 * private_photo are extra counts beside it.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class AskSurplusEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * data : {"surplus_num":{"gift":0}}
     */

    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * gift : 0
         */

        public SurplusBean surplus_num;
    }

    /**
     * SurplusBean is nested in AskSurplusEntity rather than in DataBean, though only DataBean
     * refers to it; its int fields stay 0 unless set.
     */
    public static class SurplusBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int gift;

        public int guard;

        public int private_photo;
    }
}
