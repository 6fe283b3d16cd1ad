/*
 * Response model for a call rate screen. Its data holds a switch flag and a separate Stats block.
 * Stats has a user id, a URL, a change direction and three text fields, and its percentages are
 * kept as strings rather than numbers.
 */
package com.seldato.chatlive.userinfo.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class CallRateEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The whole DataBean, switch included, goes to UserInfoCallback.showCheckbox.
         */
        public boolean switch_on;
        public Stats stats;
    }

    public static class Stats implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int uid;
        public String url;
        public int change; // 0不变;1上升;-1下降;
        public String percent;
        public String change_percent;
        public String desc;
    }

}
