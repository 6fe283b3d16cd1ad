/*
 * Carries one PublicMessage as an event object; the only constructor takes the message and stores
 * it in the public field.
 */
package com.seldato.chatlive.multi.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.conn.message.PublicMessage;

public class MultiReadyEvent extends BaseModel {

    public PublicMessage publicMessage;

    public MultiReadyEvent(PublicMessage msg) {
        this.publicMessage = msg;
    }
}
