/*
 * Holds a parsed sign-in rules response whose data starts as an empty DataBean; its rules list
 * stays null until filled, and each rule carries an icon, a schema, a title and a type_name.
 */
package com.seldato.chatlive.dynamic;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class SignInReqBean implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;
    public DataBean data = new DataBean();

    public static class DataBean implements ProguardKeep {

        public static ChangeQuickRedirect changeQuickRedirect;
        public ArrayList<SignInItemInfo> rules;

        public static class SignInItemInfo implements ProguardKeep {

            public static ChangeQuickRedirect changeQuickRedirect;
            public String icon;
            public String schema;
            public String title;
            public String type_name;
        }
    }
}
