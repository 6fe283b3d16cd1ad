package com.seldato.chatlive.chat.chatcontact.presenter;

import com.seldato.chatlive.chat.chatcontact.entity.ChatListEntity;

/**
 * A contact list that shows the interactive-notification entrance.
 */
public interface ChatListListener {
    void onChatListChanged(ChatListEntity entity);
}
