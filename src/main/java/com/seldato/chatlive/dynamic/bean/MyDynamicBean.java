/*
 * Response wrapper for the user's own feed page, which also carries a new_text string and an int
 * red_dot.
 */
package com.seldato.chatlive.dynamic.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.List;

public class MyDynamicBean extends BaseModel {
    public MyDynamicData data;

    /**
     * Unlike AppointmentData, this page is Serializable.
     */
    public static class MyDynamicData implements ProguardKeep, Serializable {
        public long next_feed;
        public List<DynamicMessageData> feed_list;
        public String new_text;
        public int red_dot;

        /**
         * Uses the same -1 rule as the other feed pages, so a next_feed of 0 still means more.
         */
        public boolean hasMore() {
            return next_feed != -1;
        }
    }
}
