/*
 * Stores the given PublicMessage reference itself, so later changes to that object show through
 * this event.
 */
package com.seldato.chatlive.main.event;

import com.seldato.chatlive.common.conn.message.PublicMessage;

public class PublicMessageEvent {
    public PublicMessage message;

    public PublicMessageEvent(PublicMessage message) {
        this.message = message;
    }
}
