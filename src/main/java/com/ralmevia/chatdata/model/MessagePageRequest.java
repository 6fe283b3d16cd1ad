package com.ralmevia.chatdata.model;

import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessageInfo;

/**
 * A newer page for the open chat: type is the peer id, senderInfo the contact user JSON.
 */
public class MessagePageRequest {
    public int type;
    public String senderInfo;
    public ChatContact chatContact;
    /**
     * Cached together with the page when set.
     */
    public ChatMessageInfo message;
}
