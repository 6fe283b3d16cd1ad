/*
 * Gson-mapped response whose data carries a user's portrait, nick, relation, default level and a
 * list of label groups.
 */
package com.seldato.chatlive.comment.bean;

import com.google.gson.annotations.SerializedName;
import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;

public class CommLabelRespBean extends BaseModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DataBean data;


    public static class DataBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String portrait;

        public String nick;

        public int relation;

        public int default_level;

        /**
         * The JSON key is "label" though the field is plural; each LabelInfo holds a title, a star
         * value and item strings.
         */
        @SerializedName("label")
        public ArrayList<LabelInfo> labels;
    }
}
