/*
 * Event wrapper telling subscribers a contact's last message changed, carrying the IM message as
 * received.
 */
package com.seldato.chatlive.chat.event;

import com.seldato.chatlive.common.conn.message.IMMessage;

/**
 * IM message contact_last_message_change.
 */
public class ImMessageRefreshEvent {
    public IMMessage imMessage;

    public ImMessageRefreshEvent(IMMessage imMessage) {
        this.imMessage = imMessage;
    }
}
