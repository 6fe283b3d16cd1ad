/*
 * Holds the decoded grid response. data is created non-null and wraps the rules list; each entry
 * gives a title, icon, schema and type_name, and the adapter reads icon and schema.
 */
package com.seldato.chatlive.discover;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class VideoChanceGridReqBean implements ProguardKeep {
    public DataBean data = new DataBean();

    public static class DataBean implements ProguardKeep {
        public ArrayList<VideoChanceGridItemInfo> rules;

        public static class VideoChanceGridItemInfo implements ProguardKeep {
            public String title;//文本
            public String icon;//图片
            public String schema;//scheme地址
            public String type_name;//type_name类型
        }
    }
}
