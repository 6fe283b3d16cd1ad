/*
 * Server-side contact record as Gson reads it, copied onto the local model by
 * IMChatCommonEntity.setValue(IMChatContactAidEntity).
 */
package com.seldato.chatlive.chat.chatcontact.entity;

import com.google.gson.JsonObject;
import com.seldato.chatlive.chat.chatroom.entity.IMChatUserEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class IMChatContactAidEntity implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int peer_id;
    public long last_msg_id;
    public int unread_count;
    public long version_id;
    public long update_time;
    public int contact_type;
    /**
     * Kept as a raw JsonObject; setValue stores its toString() text, so it must be non-null there.
     */
    public JsonObject last_msg;
    public IMChatUserEntity contact_user;
    /**
     * Becomes delete_flag in the local model.
     */
    public int del_status;
    public int unread_gift_count;
    public long sort_key;
    public String status;
    public int top_weight;
    public SourceTag source_tag;

    public static class SourceTag implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String text_color;
        public String bg_color;
        public String icon_url;
        public String content;
    }
}
