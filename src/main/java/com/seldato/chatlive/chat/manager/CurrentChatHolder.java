package com.seldato.chatlive.chat.manager;

import com.ralmevia.chatdata.entity.ChatContact;

/**
 * Holds the contact of the chat room that is open, so that sends can store it with the message.
 */
public class CurrentChatHolder {
    private static final CurrentChatHolder instance = new CurrentChatHolder();
    private ChatContact chatContact;

    public static CurrentChatHolder getInstance() {
        return instance;
    }

    public ChatContact getChatContact() {
        return chatContact;
    }

    public void setChatContact(ChatContact chatContact) {
        this.chatContact = chatContact;
    }

    public void clear() {
        chatContact = null;
    }
}
