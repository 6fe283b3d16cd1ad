/*
 * Event wrapper delivering the IM message with the new count to subscribers, stored as given.
 */
package com.seldato.chatlive.chat.event;

import com.seldato.chatlive.common.conn.message.IMMessage;

/**
 * IM message speed_msg_num.
 */
public class ImMessageUpdateEvent {
    public IMMessage imMessage;

    public ImMessageUpdateEvent(IMMessage imMessage) {
        this.imMessage = imMessage;
    }
}
