/*
 * Holds the response of a money-record request, where data.items carries the rows and each
 * ColdMoneyViewItemInfo becomes one ColdMoneyViewItemModel.
 */
package com.seldato.chatlive.homehall.widget;

import com.google.gson.annotations.SerializedName;
import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class ColdMoneyViewReqBean extends BaseModel  implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int offset;

    public DataBean data;

    public static class DataBean implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        int ask_next_id;
        int next_id;

        /**
         * Gson fills items from the JSON key detail, not from a key named items.
         */
        @SerializedName("detail")
        public ArrayList<ColdMoneyViewItemInfo> items;
    }

    public static class ColdMoneyViewItemInfo implements ProguardKeep {

        public static ChangeQuickRedirect changeQuickRedirect;

        public int num;
        public String detail;
        public String title;
        public String income;
        public String time;
        /**
         * A value of 1 makes ColdMoneyViewItemModel show its help view.
         */
        public int status;
        public int uid;

    }
}
