/*
 * A mutable box around one int, so callers can share and update it.
 */
package com.seldato.chatlive.chat.chatroom.ui;

public class IntValueHolder {
    public int value;

    public IntValueHolder(int value) {
        this.value = value;
    }
}
