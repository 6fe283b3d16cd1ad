/*
 * Holds content, tag and flagged; the constructor overwrites the empty content default, so a null
 * argument leaves content null.
 */
package com.seldato.chatlive.chat.chatroom.entity;

public class PayloadBase {
    public PayloadBase(String content) {
        this.content = content;
    }
    public String content = "";
    public String tag = "";
    public boolean flagged = false;
}
