package com.seldato.chatlive.chat.event;

/**
 * An answer picked on a true-words card: its text and the question's ask_num.
 */
public class TextCodeEvent {
    public String text;
    public int code;
}
