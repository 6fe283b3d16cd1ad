/*
 * Event wrapper giving subscribers the public message whose intimacy value changed; the reference
 * is stored unchanged.
 */
package com.seldato.chatlive.chat.event;

import com.seldato.chatlive.common.conn.message.PublicMessage;

/**
 * Public message close_change: the intimacy changed.
 */
public class ImIntimacyEvent {
    public PublicMessage publicMessage;

    public ImIntimacyEvent(PublicMessage publicMessage) {
        this.publicMessage = publicMessage;
    }
}
