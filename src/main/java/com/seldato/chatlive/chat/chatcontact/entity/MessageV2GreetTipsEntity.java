/*
 * Gson model for a tips payload: a title, a reason_title with a list of reason strings, and one
 * action holding a text and a url.
 */
package com.seldato.chatlive.chat.chatcontact.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * Extends the http BaseModel from com.quavatro, unlike CallLogEntity and hasRedPacketEntity, which
 * extend the app's own BaseModel.
 */
public class MessageV2GreetTipsEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataItem data;

    public static class DataItem implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String title;
        public String reason_title;
        /**
         * When the JSON omits reasons or action, Gson leaves the field null, so readers must check
         * before use.
         */
        public List<String> reasons;
        public ActionItem action;

        public static class ActionItem implements ProguardKeep {
            public static ChangeQuickRedirect changeQuickRedirect;
            public String text;
            public String url;
        }
    }

}
