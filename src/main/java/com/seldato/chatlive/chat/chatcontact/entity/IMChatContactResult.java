/*
 * Gson shape of a contact-sync response: next version and update-time values, counters, and a
 * contacts list of IMChatContactAidEntity records.
 */
package com.seldato.chatlive.chat.chatcontact.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class IMChatContactResult extends BaseModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IMChatContactEntity data;

    /**
     * This nested type shadows the package's top-level IMChatContactEntity inside this file, so
     * data refers to this nested class.
     */
    public static class IMChatContactEntity implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long next_version_id;
        public long next_update_time;
        public int total_unread_count;
        public int predict_income;
        public int gift_number;
        public List<IMChatContactAidEntity> contacts;
        public int speed_msg_num;
    }

}
