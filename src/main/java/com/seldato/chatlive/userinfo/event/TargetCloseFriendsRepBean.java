/*
 * Holds a response pairing two users' ids and portraits with double gap and close_num values and
 * an int status, plus a list of rules. Each rule carries title, content and icon text, an int
 * close_num with its formatted string, a selection flag and plain-string special_content.
 */
package com.seldato.chatlive.userinfo.event;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class TargetCloseFriendsRepBean extends BaseModel implements ProguardKeep {

    public DataBean data;

    public static class DataBean implements ProguardKeep {

        public double gap;
        public double close_num;
        public int status;
        public int target_id;
        public String target_portrait;
        public String portrait;
        public int uid;

        public ArrayList<RulesInfo> rules;

        public static class RulesInfo implements ProguardKeep {

            public String title;
            public String content;
            public String icon;
            public int close_num;
            public String close_num_fmt;
            public boolean is_select;
            public ArrayList<String> special_content;
        }
    }
}
