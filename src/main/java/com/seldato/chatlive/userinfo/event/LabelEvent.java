/*
 * Wraps one UserMessage as an event object, and the public field can still be reassigned.
 */
package com.seldato.chatlive.userinfo.event;

import com.seldato.chatlive.common.conn.message.UserMessage;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LabelEvent implements ProguardKeep {

    public UserMessage userMessage;

    public LabelEvent(UserMessage userMessage) {
        this.userMessage = userMessage;
    }
}
