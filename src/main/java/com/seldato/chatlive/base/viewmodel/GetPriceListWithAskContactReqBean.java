/*
 * Response bean for a list of ask prices. Each entry pairs a display string with an integer price,
 * plus set and unlock flags and a lock reason.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class GetPriceListWithAskContactReqBean extends BaseModel implements ProguardKeep {

    /**
     * data : {"price_list":[{"show_price":"39","ask_price":39,"is_set":true},{"show_price":"19","ask_price":19,"is_set":true},{"show_price":"9","ask_price":9,"is_set":true}]}
     */

    public DataBean data;

    public static class DataBean implements ProguardKeep {
        /**
         * price_list : [{"show_price":"39","ask_price":39,"is_set":true},{"show_price":"19","ask_price":19,"is_set":true},{"show_price":"9","ask_price":9,"is_set":true}]
         */

        public List<PriceListBean> price_list;
    }

    public static class PriceListBean implements ProguardKeep {
        /**
         * show_price : 39
         * ask_price : 39
         * is_set : true
         */

        public String show_price;
        /**
         * Kept alongside show_price. In the sample both equal 39, one as text and one as a number.
         */
        public int ask_price;
        public boolean is_set;
        public boolean is_unlock; // 是否解锁

        /**
         * is_unlock and lock_reason do not appear in the sample above.
         */
        public String lock_reason;
    }
}
