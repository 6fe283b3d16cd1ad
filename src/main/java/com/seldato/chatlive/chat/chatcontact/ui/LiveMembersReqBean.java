/*
 * Data holder whose data object exists from construction, while rules remains null until set; each
 * rule item holds type name, icon, title and schema strings.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class LiveMembersReqBean implements ProguardKeep {
    public DataBean data = new DataBean();

    public static class DataBean implements ProguardKeep{
        public ArrayList<LiveMembersItemInfo> rules;

        public static class LiveMembersItemInfo implements ProguardKeep {
            public String type_name;
            public String icon;
            public String title;
            public String schema;
        }
    }
}
