/*
 * Wraps a response whose payload sits in data: integer switches, a greeting, context text and
 * floating messages. Nothing here initializes data, so callers should check it for null.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class RandomHiMessageEnitty extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public InnerData data;

    public static class InnerData implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int float_msg_switch;
        public int is_first;
        public String context;
        public String hi_msg;
        public List<String> float_msgs;
    }
}
