/*
 * Gson-mapped list of forbidden users. Each ForbidBean maps the JSON keys uid, gender, nick and
 * portrait onto public fields of the same names.
 */
package com.seldato.chatlive.live.bean;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class ForbidUserLists implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("forbid_list")
    public ArrayList<ForbidBean> forbidList;

    public static class ForbidBean implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("uid")
        public long uid;

        @SerializedName("gender")
        public int gender;

        @SerializedName("nick")
        public String nick;

        @SerializedName("portrait")
        public String portrait;
    }
}
