/*
 * Data holders forming a tree: the top bean holds a DataBean, whose rules list holds items
 * carrying icon, schema, title and type_name strings. All three classes implement ProguardKeep.
 * data starts as an empty DataBean, so it is non-null until reassigned.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class UserHomeDebugExtraReqBean implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DataBean data = new DataBean();

    public static class DataBean implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * No initializer, so rules stays null until something assigns it.
         */
        public ArrayList<UserHomeDebugExtraItemInfo> rules;

        public static class UserHomeDebugExtraItemInfo implements ProguardKeep {
            public static ChangeQuickRedirect changeQuickRedirect;
            public String icon;
            public String schema;
            public String title;
            public String type_name;

            public UserHomeDebugExtraItemInfo(String title) {
                this.title = title;
            }
        }
    }
}
