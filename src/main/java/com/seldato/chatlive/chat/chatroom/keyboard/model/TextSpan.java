/*
 * Pairs a CharSequence with an int index as public mutable fields set by the constructor.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.model;

public class TextSpan {
    public TextSpan(CharSequence text, int index) {
        this.text = text;
        this.index = index;
    }
    public CharSequence text;
    public int index;
}
