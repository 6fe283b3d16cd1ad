/*
 * Event wrapper passing the tooltip IM message on to subscribers; the constructor keeps the
 * reference.
 */
package com.seldato.chatlive.chat.event;

import com.seldato.chatlive.common.conn.message.IMMessage;

/**
 * IM message user_tooltip_info.
 */
public class ImMessageSignalEvent {
    public IMMessage imMessage;

    public ImMessageSignalEvent(IMMessage imMessage) {
        this.imMessage = imMessage;
    }
}
