/*
 * Plain data holder for one message record: ids, sort and sequence keys, timestamps both numeric
 * and as human-readable strings, sender, read and income flags as ints, and the message body.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class IMChatMessageAidEntity implements ProguardKeep {

    public long msgid;
    public long sort_key;
    /**
     * The body's getters supply empty defaults for absent parts.
     */
    public IMChatContent content;
    public long update_time;
    public int peer_id;
    public long version_id;
    public int status;
    public int delete_flag;
    public long create_time;
    public String create_time_human;
    public String update_time_human;
    public int owner_id;
    public int type;
    public int all_unread_count;
    public long seq_id;
    public int is_sender;
    public int receive_id;
    public int has_income;
    public IMChatActionTip action;
    public int has_read;
    public static ChangeQuickRedirect changeQuickRedirect;
}
