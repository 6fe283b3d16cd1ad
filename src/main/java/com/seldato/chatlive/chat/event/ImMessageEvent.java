package com.seldato.chatlive.chat.event;

import com.seldato.chatlive.common.conn.message.IMMessage;

/**
 * IM message carrying a link for the activity dialog.
 */
public class ImMessageEvent {
    public IMMessage imMessage;

    public ImMessageEvent(IMMessage imMessage) {
        this.imMessage = imMessage;
    }
}
