/*
 * Send-message response that wraps a BaseModel. Its data mirrors one message record, including the
 * parsed IMChatContent, integer flags, raw and human-readable times, an ErrorContent, and income
 * text and flag.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

public class IMChatSendResult extends BaseModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IMChatSendData data;

    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing
     * IMChatSendResult.
     */
    public class IMChatSendData  implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;

        public long msgid;
        public int peer_id;
        public int type;
        public IMChatContent content;
        public int owner_id;
        public int status;
        public int has_read;
        public long create_time;
        public long update_time;
        public int is_sender;
        public long seq_id;
        public long version_id;
        public String create_time_human;
        public String update_time_human;
        public ErrorContent error_content;
        public String income_text;
        public int has_income;
    }
}
