package com.seldato.chatlive.chat.event;

/**
 * Count of unseen call-log entries (call_log_red_dot).
 */
public class IntValueEvent {
    public int value;

    public IntValueEvent(int value) {
        this.value = value;
    }
}
