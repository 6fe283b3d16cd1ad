/*
 * Wraps one UserMessage in a public, reassignable field as its own event type.
 */
package com.seldato.chatlive.userinfo.event;

import com.seldato.chatlive.common.conn.message.UserMessage;

public class UserMessageEvent {
    public UserMessage userMessage;

    public UserMessageEvent(UserMessage userMessage) {
        this.userMessage = userMessage;
    }
}
