package com.ralmevia.chatdata.model;

import com.ralmevia.chatdata.entity.ChatContact;

/**
 * Sends a stored message again: msgType is the peer id, msgId and targetId (seq id) find the stored
 * copy, and timestamp becomes the new seq id.
 */
public class ReplyMessageRequest {
    public int msgType;
    public long msgId;
    public long targetId;
    public long timestamp;
    public String senderInfo;
    public ChatContact chatContact;
}
