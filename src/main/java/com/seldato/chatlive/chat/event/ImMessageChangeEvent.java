/*
 * Event wrapper passing the received IM message on to subscribers; the constructor stores it
 * directly.
 */
package com.seldato.chatlive.chat.event;

import com.seldato.chatlive.common.conn.message.IMMessage;

/**
 * IM message send_msg_tip.
 */
public class ImMessageChangeEvent {
    public IMMessage imMessage;

    public ImMessageChangeEvent(IMMessage imMessage) {
        this.imMessage = imMessage;
    }
}
