/*
 * Wraps one IMMessage so it can travel as a single event object; the field is public and can be
 * reassigned.
 */
package com.seldato.chatlive.chat.chatcontact.event;

import com.seldato.chatlive.common.conn.message.IMMessage;

/**
 * IM message last_sender.
 */
public class LastSender {
    public IMMessage message;

    public LastSender(IMMessage message) {
        this.message = message;
    }
}
