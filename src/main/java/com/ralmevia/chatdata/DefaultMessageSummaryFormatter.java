package com.ralmevia.chatdata;

import com.google.gson.Gson;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.ChatMessageInfo;

/**
 * The summary is the message record itself as JSON (msgid, seq_id, version_id, content, status,
 * is_sender ...), which the contact list parses back.
 */
public class DefaultMessageSummaryFormatter implements MessageSummaryFormatter {
    private final Gson gson = new Gson();

    @Override
    public String format(ChatMessageInfo message) {
        if (message instanceof ChatMessage) {
            return gson.toJson(message, ChatMessage.class);
        }
        return gson.toJson(message);
    }
}
