/*
 * Event wrapper carrying the IM message that should drive a common dialog, stored as passed.
 */
package com.seldato.chatlive.chat.event;

import com.seldato.chatlive.common.conn.message.IMMessage;

/**
 * IM message recharge_pop or vip_pop.
 */
public class ImCommonDiaglogEvent {
    public IMMessage imMessage;

    public ImCommonDiaglogEvent(IMMessage imMessage) {
        this.imMessage = imMessage;
    }
}
