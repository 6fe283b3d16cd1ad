/*
 * Contact-list entry that wraps a ChatContactInfo but answers most of the ChatContactInfo
 * interface with fixed values. The constructor runs the inherited setValue, which fills the base
 * fields, yet the getters here ignore those fields except status, and getUpdate_time reports the
 * local timestamp field. Every setter does nothing, so only the public fields here and the
 * inherited fields written directly can change.
 */
package com.seldato.chatlive.chat.chatcontact.entity;

import androidx.annotation.NonNull;

import com.ralmevia.chatdata.entity.ChatContactInfo;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class ChatListEntity extends IMChatCommonEntity  implements ChatContactInfo, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int notifyNum = 0;
    /**
     * Reported through getUpdate_time; it is not filled from the wrapped contact's update_time, so
     * it stays 0 until assigned.
     */
    public long timestamp;
    public String time;
    public String notifyStr;

    public ChatListEntity(@NonNull ChatContactInfo chatContactInfo) {
        super(chatContactInfo);
    }

    /**
     * Always null, so IMChatCommonEntity.equals returns false whenever a ChatListEntity is the
     * argument.
     */
    @Override
    public Long getId() {
        return null;
    }

    @Override
    public void setId(Long id) {

    }

    @Override
    public int getPeer_id() {
        return 0;
    }

    @Override
    public void setPeer_id(int peer_id) {

    }

    @Override
    public long getCreate_time() {
        return 0;
    }

    @Override
    public void setCreate_time(long create_time) {

    }

    @Override
    public long getUpdate_time() {
        return timestamp;
    }

    @Override
    public void setUpdate_time(long update_time) {

    }

    @Override
    public long getSort_key() {
        return 0;
    }

    @Override
    public void setSort_key(long sort_key) {

    }

    @Override
    public long getLast_msgid() {
        return 0;
    }

    @Override
    public void setLast_msgid(long last_msgid) {

    }

    /**
     * Returning null means the inherited getLast_msg_bean never builds a message bean for this
     * entry, even though setValue stored last_msg.
     */
    @Override
    public String getLast_msg() {
        return null;
    }

    @Override
    public void setLast_msg(String last_msg) {

    }

    /**
     * Returning null makes the inherited getChat_user_bean return null and getUid return 0.
     */
    @Override
    public String getContact_user() {
        return null;
    }

    @Override
    public void setContact_user(String contact_user) {

    }

    @Override
    public int getUnread_count() {
        return 0;
    }

    @Override
    public void setUnread_count(int unread_count) {

    }

    @Override
    public int getUnread_gift_count() {
        return 0;
    }

    @Override
    public void setUnread_gift_count(int unread_gift_count) {

    }

    /**
     * Fixed contact type 8, independent of the contact_type copied from the wrapped contact.
     */
    @Override
    public int getContact_type() {
        return 8;
    }

    @Override
    public void setContact_type(int contact_type) {

    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setStatus(String status) {

    }

    @Override
    public int getTop_weight() {
        return 0;
    }

    @Override
    public void setTop_weight(int top_weight) {

    }

    @Override
    public long getLocal_update_time() {
        return 0;
    }

    @Override
    public void setLocal_update_time(long local_update_time) {

    }

    @Override
    public boolean isNetDelete() {
        return false;
    }

    @Override
    public int getDelete_flag() {
        return 0;
    }

    @Override
    public void setDelete_flag(int delete_flag) {

    }

    @Override
    public boolean isLocalDelete() {
        return false;
    }

    @Override
    public long getVersion_id() {
        return 0;
    }

    @Override
    public void setVersion_id(long version_id) {

    }

    @Override
    public int getStick() {
        return 0;
    }

    @Override
    public void setStick(int stick) {

    }
}
