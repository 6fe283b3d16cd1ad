/*
 * Holds one public, mutable text string that is set by the constructor.
 */
package com.seldato.chatlive.chat.chatroom.domain.payload;

public class TextPayload {
    public String text;

    public TextPayload(String text) {
        this.text = text;
    }
}
