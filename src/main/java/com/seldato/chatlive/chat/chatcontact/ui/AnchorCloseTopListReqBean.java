package com.seldato.chatlive.chat.chatcontact.ui;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

/**
 * A data model that nests a DataBean, whose rules list holds items with icon, title, type_name and
 * schema strings.
 */
public class AnchorCloseTopListReqBean implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly, so data is non-null on a new instance. The rules list inside it stays null
     * until it is assigned.
     */
    public AnchorCloseTopListReqBean.DataBean data = new AnchorCloseTopListReqBean.DataBean();

    public static class DataBean implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ArrayList<AnchorCloseTopListItemInfo> rules;

        public static class AnchorCloseTopListItemInfo implements ProguardKeep {
            public static ChangeQuickRedirect changeQuickRedirect;
            public String icon;
            public String title;
            public String type_name;
            public String schema;

        }

    }

}
