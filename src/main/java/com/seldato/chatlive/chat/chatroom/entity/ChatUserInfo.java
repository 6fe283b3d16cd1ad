/*
 * Minimal sender view, an id and an avatar, returned by a message's getMsgUiUser.
 */
package com.seldato.chatlive.chat.chatroom.entity;

/***
 * 用户基本信息
 */

public interface ChatUserInfo {
    String getId();
    String getAvatar();
}
