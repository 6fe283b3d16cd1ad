/*
 * Wraps a content string in the PayloadBase fields and adds no fields or behavior of its own.
 */
package com.seldato.chatlive.chat.chatroom.entity;

public class ContentPayload extends PayloadBase{
    public ContentPayload(String content) {
        super(content);
    }
}
