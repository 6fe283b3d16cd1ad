/*
 * Wraps one UserMessage in a final field, so the reference is fixed once constructed.
 */
package com.seldato.chatlive.userinfo.event;

import com.seldato.chatlive.common.conn.message.UserMessage;

public class UserMessageCarrier {
    public final UserMessage userMessage;

    public UserMessageCarrier(UserMessage userMessage) {
        this.userMessage = userMessage;
    }
}
