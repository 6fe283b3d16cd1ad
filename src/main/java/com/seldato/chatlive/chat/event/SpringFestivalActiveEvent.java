/*
 * Event wrapper delivering the festival-activity IM message to subscribers; the constructor keeps
 * the given reference.
 */
package com.seldato.chatlive.chat.event;

import com.seldato.chatlive.common.conn.message.IMMessage;

/**
 * IM message spring_festival_active.
 */
public class SpringFestivalActiveEvent {
    public IMMessage imMessage;

    public SpringFestivalActiveEvent(IMMessage imMessage) {
        this.imMessage = imMessage;
    }
}
