/*
 * Same shape as UserMessageEvent, so only the class type tells the two apart.
 */
package com.seldato.chatlive.userinfo.event;

import com.seldato.chatlive.common.conn.message.UserMessage;

public class UserMessageNotice {
    public UserMessage userMessage;

    public UserMessageNotice(UserMessage userMessage) {
        this.userMessage = userMessage;
    }
}
