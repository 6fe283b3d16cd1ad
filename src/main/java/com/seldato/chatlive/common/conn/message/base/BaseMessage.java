package com.seldato.chatlive.common.conn.message.base;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * Common part of the long-connection messages: the message type tp, which each dispatcher
 * switches on, and the live room it belongs to (set by the receiver for room messages).
 */
public class BaseMessage implements ProguardKeep {
    public String tp;
    public String live_id;
}
