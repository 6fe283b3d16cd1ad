package com.ralmevia.chatdata;

import com.ralmevia.chatdata.entity.ChatMessageInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages known to be stored, per peer and keyed by msgid. A later message with the same msgid
 * replaces the earlier one.
 */
public class ChatCache {
    private static final ChatCache INSTANCE = new ChatCache();
    private final Map<Integer, Map<Long, ChatMessageInfo>> peers = new HashMap<>();

    public static ChatCache getInstance() {
        return INSTANCE;
    }

    public synchronized ChatMessageInfo findMessage(int peerId, long msgId) {
        Map<Long, ChatMessageInfo> messages = peers.get(peerId);
        return messages == null ? null : messages.get(msgId);
    }

    public synchronized void putMessages(int peerId, List<? extends ChatMessageInfo> messages) {
        if (messages == null) {
            return;
        }
        Map<Long, ChatMessageInfo> cached = peers.get(peerId);
        if (cached == null) {
            cached = new HashMap<>();
            peers.put(peerId, cached);
        }
        for (ChatMessageInfo message : messages) {
            if (message != null) {
                cached.put(message.getMsgid(), message);
            }
        }
    }

    public synchronized void removePeer(int peerId) {
        peers.remove(peerId);
    }
}
