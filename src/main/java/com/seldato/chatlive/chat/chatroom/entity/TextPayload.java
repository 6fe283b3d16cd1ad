/*
 * Wraps a text string in the PayloadBase fields and adds no behavior of its own.
 */
package com.seldato.chatlive.chat.chatroom.entity;

public class TextPayload extends PayloadBase{
    public TextPayload(String content) {
        super(content);
    }
}
