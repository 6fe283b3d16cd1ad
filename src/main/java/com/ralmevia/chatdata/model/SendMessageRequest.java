package com.ralmevia.chatdata.model;

import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessageInfo;

/**
 * A new outgoing message: msgType is the peer id, targetId the client seq id, chatType the message
 * type, senderInfo the contact user JSON.
 */
public class SendMessageRequest {
    public int msgType;
    public long targetId;
    public int chatType;
    public String senderInfo;
    public String content;
    public ChatContact chatContact;
    /**
     * A prebuilt message, sent as it is when set.
     */
    public ChatMessageInfo message;
}
