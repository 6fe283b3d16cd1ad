/*
 * A plain mutable pair of an integer id and its text.
 */
package com.seldato.chatlive.chat.chatroom.ui;

public class IdTextPair {
    public int id;
    public String text;

    public IdTextPair(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
