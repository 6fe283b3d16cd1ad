package com.ralmevia.chatdata;

import com.ralmevia.chatdata.db.ChatContactDao;
import com.ralmevia.chatdata.db.ChatDataDaoSession;
import com.ralmevia.chatdata.db.ChatMessageDao;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatContactInfo;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.ChatMessageInfo;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Message and contact rows of the open chat database. A message row is known by peer, msgid and
 * seq id; a contact row by peer. Every call needs an open database (ChatDatabase.init).
 */
public class ChatDao {
    static ChatDataDaoSession session() {
        ChatDataDaoSession session = ChatDataSession.get();
        if (session == null) {
            throw new IllegalStateException("chat database is not open");
        }
        return session;
    }

    private static ChatMessageDao messages() {
        return session().getChatMessageDao();
    }

    private static ChatContactDao contacts() {
        return session().getChatContactDao();
    }

    private static QueryBuilder<ChatMessage> newestFirst(int peerId) {
        return messages().queryBuilder().where(ChatMessageDao.Properties.Peer_id.eq(peerId))
                .orderDesc(ChatMessageDao.Properties.Msgid, ChatMessageDao.Properties.Seq_id);
    }

    public static ChatMessage loadMessage(int peerId, long msgId, long seqId) {
        List<ChatMessage> found = messages().queryBuilder().where(ChatMessageDao.Properties.Peer_id.eq(peerId),
                ChatMessageDao.Properties.Msgid.eq(msgId), ChatMessageDao.Properties.Seq_id.eq(seqId)).limit(1).list();
        return found.isEmpty() ? null : found.get(0);
    }

    public static ChatMessage loadLatestMessage(int peerId) {
        List<ChatMessage> latest = newestFirst(peerId).limit(1).list();
        return latest.isEmpty() ? null : latest.get(0);
    }

    public static <M extends ChatMessageInfo> List<M> loadLatestMessages(int size, int peerId) {
        return (List<M>) (List) newestFirst(peerId).limit(size).list();
    }

    public static List<ChatMessage> loadMessagesBefore(int max, int peerId, long msgId) {
        return newestFirst(peerId).where(ChatMessageDao.Properties.Msgid.lt(msgId)).limit(max).list();
    }

    public static List<ChatMessage> loadFailedMessages(int peerId) {
        return messages().queryBuilder().where(ChatMessageDao.Properties.Peer_id.eq(peerId),
                ChatMessageDao.Properties.Status.eq(5)).list();
    }

    /**
     * With replace set, a message without a row id takes the id of the row with the same peer, msgid
     * and seq id, so it overwrites that row. Returns the row id.
     */
    public static long insertMessage(boolean replace, ChatMessage message, int peerId) {
        message.setPeer_id(peerId);
        if (replace && message.getId() == null) {
            ChatMessage stored = loadMessage(peerId, message.getMsgid(), message.getSeq_id());
            if (stored != null) {
                message.setId(stored.getId());
            }
        }
        return messages().insertOrReplace(message);
    }

    public static void insertMessages(final List<? extends ChatMessageInfo> list, final int peerId) {
        if (list == null || list.isEmpty()) {
            return;
        }
        session().runInTx(new Runnable() {
            @Override
            public void run() {
                for (ChatMessageInfo message : list) {
                    insertMessage(true, (ChatMessage) message, peerId);
                }
            }
        });
    }

    public static void updateMessage(ChatMessage message) {
        messages().insertOrReplace(message);
    }

    /**
     * Deletes by row id, or by peer, msgid and seq id when the key has no id.
     */
    public static void removeMessage(ChatMessage key) {
        if (key.getId() != null) {
            messages().deleteByKey(key.getId());
            return;
        }
        ChatMessage stored = loadMessage(key.getPeer_id(), key.getMsgid(), key.getSeq_id());
        if (stored != null) {
            messages().delete(stored);
        }
    }

    public static void deleteMessages(int peerId) {
        messages().deleteInTx(messages().queryBuilder().where(ChatMessageDao.Properties.Peer_id.eq(peerId)).list());
    }

    /**
     * The peer's conversation is read: its unread count goes back to 0.
     */
    public static void markPeerSynced(int peerId) {
        ChatContact contact = ChatContactStore.findByPeerId(peerId);
        if (contact != null && contact.getUnread_count() != 0) {
            contact.setUnread_count(0);
            contacts().update(contact);
        }
    }

    public static List<ChatContact> loadContacts() {
        return contacts().loadAll();
    }

    /**
     * The contact with the highest version.
     */
    public static ChatContact loadLatestContact() {
        List<ChatContact> latest = contacts().queryBuilder()
                .orderDesc(ChatContactDao.Properties.Version_id, ChatContactDao.Properties.Sort_key).limit(1).list();
        return latest.isEmpty() ? null : latest.get(0);
    }

    public static long insertContact(ChatContact contact) {
        return contacts().insertOrReplace(contact);
    }

    public static void updateContacts(final List<? extends ChatContactInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        session().runInTx(new Runnable() {
            @Override
            public void run() {
                for (ChatContactInfo contact : list) {
                    ChatContactStore.update((ChatContact) contact);
                }
            }
        });
    }

    public static void deleteContact(int peerId) {
        contacts().deleteInTx(contacts().queryBuilder().where(ChatContactDao.Properties.Peer_id.eq(peerId)).list());
    }

    public static void deleteContacts(List<ChatContact> list) {
        for (ChatContact contact : list) {
            deleteContact(contact.getPeer_id());
        }
    }
}
