/*
 * Generic holder for a chat user value, also settable from an IMChatUserEntity.
 */
package com.seldato.chatlive.base;

import com.seldato.chatlive.chat.chatroom.entity.IMChatUserEntity;

public interface ChatUserHolder<T> {

    T get();

    void set(T chatUser);

    void setChatUser(IMChatUserEntity imChatUser);
}
