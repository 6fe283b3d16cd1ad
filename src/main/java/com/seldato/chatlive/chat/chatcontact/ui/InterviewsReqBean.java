/*
 * Data holder whose data object is created up front, while its rules list stays null until
 * assigned; each rule carries a type name, icon, title and schema string.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class InterviewsReqBean implements ProguardKeep {
    public DataBean data = new DataBean();

    public static class DataBean implements ProguardKeep{
        public ArrayList<InterviewsItemInfo> rules;

        public static class InterviewsItemInfo implements ProguardKeep {
            public String type_name;
            public String icon;
            public String title;
            public String schema;
        }
    }
}
