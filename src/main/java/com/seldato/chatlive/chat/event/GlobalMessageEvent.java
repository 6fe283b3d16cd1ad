/*
 * Event wrapper handing a received global message to subscribers; the constructor keeps the given
 * reference.
 */
package com.seldato.chatlive.chat.event;

import com.seldato.chatlive.common.conn.message.GlobalMessage;

/**
 * Global message guard_wall_new.
 */
public class GlobalMessageEvent {
    public GlobalMessage globalMessage;

    public GlobalMessageEvent(GlobalMessage globalMessage) {
        this.globalMessage = globalMessage;
    }
}
