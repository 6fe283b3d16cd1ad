package com.seldato.chatlive.common.conn.message.base;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * Common part of the long-connection messages: the message type tp, which each dispatcher
 * switches on, and the live room it belongs to (set by the receiver for room messages). A model, so
 * a message rides in an Intent and stands where a response model is expected.
 */
public class BaseMessage extends BaseModel implements ProguardKeep {
    public String tp;
    public String live_id;
}
