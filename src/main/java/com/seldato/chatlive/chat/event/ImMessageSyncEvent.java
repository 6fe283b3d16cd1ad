/*
 * Event wrapper passing the list-status IM message on to subscribers, stored exactly as given.
 */
package com.seldato.chatlive.chat.event;

import com.seldato.chatlive.common.conn.message.IMMessage;

/**
 * IM message speed_list_status.
 */
public class ImMessageSyncEvent {
    public IMMessage imMessage;

    public ImMessageSyncEvent(IMMessage imMessage) {
        this.imMessage = imMessage;
    }
}
