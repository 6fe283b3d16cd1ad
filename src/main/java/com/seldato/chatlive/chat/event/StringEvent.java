package com.seldato.chatlive.chat.event;

/**
 * A deep link to open (public message send_jump_link).
 */
public class StringEvent {
    public String text;
}
