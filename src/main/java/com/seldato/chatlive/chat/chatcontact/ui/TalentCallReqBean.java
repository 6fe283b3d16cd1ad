/*
 * Data holder for a response whose data part carries a list of rule entries, each with icon,
 * title, schema and type_name strings. data starts non-null, while rules stays null until filled.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class TalentCallReqBean implements ProguardKeep {

    public DataBean data = new DataBean();

    public static class DataBean implements ProguardKeep {
        public ArrayList<TalentCallItemInfo> rules;

        public static class TalentCallItemInfo implements ProguardKeep {
            public String icon;
            public String title;
            public String schema;
            public String type_name;
        }
    }
}
