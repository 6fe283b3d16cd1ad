/*
 * System message payload made of an icon link, an optional Action and a SpanConfigInfo. The Action
 * holds a text and a link with its own label and color. The SpanConfigInfo pairs a content string
 * with a list of SpecialContentInfo entries.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.seldato.chatlive.base.entity.SpecialContentInfo;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;

public class IMChatMessageSystemMsgContent implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String sys_icon_url;

    public Action action;
    public SpanConfigInfo span_config;

    /**
     * Serializable, unlike the outer class and Action, so this part can be passed on by itself.
     */
    public static class SpanConfigInfo implements ProguardKeep,Serializable{
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;
        public ArrayList<SpecialContentInfo> special_content;
    }

    public static class Action  implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String text;
        public String link;
        public String link_text;
        public String link_color;
    }
}
