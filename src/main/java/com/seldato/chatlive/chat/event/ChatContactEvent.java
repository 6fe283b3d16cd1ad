package com.seldato.chatlive.chat.event;

import com.ralmevia.chatdata.entity.ChatContactInfo;

/**
 * A contact was removed from one list; the other lists drop it too.
 */
public class ChatContactEvent {
    public ChatContactInfo chatContact;

    public ChatContactEvent(ChatContactInfo chatContact) {
        this.chatContact = chatContact;
    }
}
