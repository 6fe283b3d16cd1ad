package com.seldato.chatlive.base.view.danmaku;

/**
 * One bullet comment: text that crosses its line from right to left.
 */
public class Danmaku {
    public enum Mode {
        /** Waits until its line has room, then scrolls across. */
        scrollWait
    }

    public String text;
    public Mode mode = Mode.scrollWait;
    /** Time to cross the screen, in ms; DanmakuConfig's bounds apply. */
    public long duration;
    /** Text size in sp. */
    public int textSize = 14;
    /** Line number, from 1. */
    public int line = 1;
    /** Text colour like "#FAFF66"; white when unset. */
    public String color;
}
