/*
 * Response model for the message base-info request that IMBaseViewModel decodes. The top-level
 * bean extends BaseModel and holds one data object. That object groups four config blocks:
 * visitors, fans, feed and unanswered messages. Every class keeps a static changeQuickRedirect
 * slot for Robust patching.
 */
package com.seldato.chatlive.homehall;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;

public class IMBaseReqBean extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Can be null. IMBaseViewModel posts the bean only when this field is non-null, so observers
     * never see a bean without data.
     */
    public DataBean data;

    /**
     * Implements Serializable, so every nested config type it references must also be Serializable
     * for the object graph to serialize. The ArrayList in FansConfigInfo qualifies.
     */
    public static class DataBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public VisitorConfigInfo visitor_config;//访客
        public FansConfigInfo fans_config;//粉丝
        public FeedConfigInfo feed_config;//动态
        public UnansweredConfigInfo unanswered_config;

        public static class UnansweredConfigInfo implements ProguardKeep, Serializable {
            public static ChangeQuickRedirect changeQuickRedirect;
            public boolean unread_btn;
            public boolean is_agree;
        }

        public static class FeedConfigInfo implements ProguardKeep, Serializable {
            public static ChangeQuickRedirect changeQuickRedirect;
            public String feed_msg;
            public int feed_msg_num;
            public String feed_msg_time;

        }

        public static class VisitorConfigInfo implements ProguardKeep, Serializable {
            public static ChangeQuickRedirect changeQuickRedirect;
            public int visitor_num;
        }

        public static class FansConfigInfo implements ProguardKeep, Serializable {
            public static ChangeQuickRedirect changeQuickRedirect;
            public boolean is_show_red_point;//是否显示小红点
            public String content;//文案
            public ArrayList<String> fans_icon;
            public int red_count;//显示几个小红点
        }
    }
}
