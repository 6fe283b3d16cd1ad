/*
 * Declares the read-only view of a chat message used by UI code: ids, text, time, sender, sequence
 * and status, read state, and a match test.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import java.util.Date;

/**
 * 最基本的消息
 */
public interface ChatMessage2 {

    Long getLocalIdId();
    String getMsgUiId();
    String getMsgUiText();
    String getMsgUiErrorMsg();
    Date getMsgUiCreatedAt();
    /***
     *  ui显示的消息内容
     *   **/
    String getTipsMsg();
    ChatUserInfo getMsgUiUser();
    long getMsgUiSeqId();
    int getMsgUiStatus();
    String getReward();
    boolean isEquals(ChatMessage2 msg);
    /**
     * Both this and the extend type below have defaults (null and 0), so an implementer overrides
     * them only when it carries such data.
     */
    default IMChatContent getIMChatContent(){return null;}
    boolean isHasRead();//是否已读
    boolean isNoneRead();
    default int getMsgExtendType(){return 0;}//拓展消息类型
}
