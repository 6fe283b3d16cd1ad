package com.seldato.chatlive.chat.event;

/**
 * An uploaded private photo: its url and a count.
 */
public class TitleCountEvent {
    public String title;
    public int count;

    public TitleCountEvent(String title, int count) {
        this.title = title;
        this.count = count;
    }
}
