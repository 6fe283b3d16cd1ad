package com.ralmevia.chatdata;

import com.ralmevia.chatdata.entity.ChatMessageInfo;

/**
 * Makes the last_msg text a contact keeps for its newest message.
 */
public interface MessageSummaryFormatter {
    String format(ChatMessageInfo message);
}
