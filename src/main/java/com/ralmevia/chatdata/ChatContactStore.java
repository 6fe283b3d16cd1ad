package com.ralmevia.chatdata;

import com.ralmevia.chatdata.db.ChatContactDao;
import com.ralmevia.chatdata.entity.ChatContact;

import java.util.List;

/**
 * One contact row per peer.
 */
public class ChatContactStore {

    public static ChatContact findByPeerId(int peerId) {
        List<ChatContact> found = ChatDao.session().getChatContactDao().queryBuilder()
                .where(ChatContactDao.Properties.Peer_id.eq(peerId)).limit(1).list();
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Writes the contact over the row of its peer, or adds a row for a new peer. Returns the row id;
     * a null contact writes nothing.
     */
    public static long update(ChatContact contact) {
        if (contact == null) {
            return 0;
        }
        if (contact.getId() == null) {
            ChatContact stored = findByPeerId(contact.getPeer_id());
            if (stored != null) {
                contact.setId(stored.getId());
            }
        }
        return ChatDao.session().getChatContactDao().insertOrReplace(contact);
    }
}
