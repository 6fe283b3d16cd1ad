/*
 * Gives read access to a conversation entry plus setters for id, contact user and status.
 * ChatContact implements it, and ChatContactComparator reads top_weight, sort_key, version_id and
 * local_update_time through it.
 */
package com.ralmevia.chatdata.entity;

/**
 * 会话对象接口
 */
public interface ChatContactInfo {
    Long getId();

    void setId(Long id);

    int getPeer_id();

    boolean isLocalDelete();

    boolean isNetDelete();

    long getCreate_time();

    long getUpdate_time();

    long getLast_msgid();

    String getLast_msg();

    String getContact_user();

    void setContact_user(String contact_user);

    int getUnread_count();

    int getContact_type();

    String getStatus();

    void setStatus(String status);

    int getTop_weight();

    long getLocal_update_time();

    int getDelete_flag();

    long getVersion_id();

    int getUnread_gift_count();

    long getSort_key();

    int getStick();
}
