/*
 * Keeps the last contact list in two copy-on-write lists: putContactList sorts each contact into
 * the general or the friend list by its user's contact_type_v2, stores the quick-chat counters and
 * tells listeners. Removals, markRead and refreshStatistics either change the stored lists
 * directly or rebuild them through putContactList, and they reach listeners through
 * notifyListeners with the list types that changed. Getters hand out copies, and unread totals are
 * summed on each call. The single instance is shared through getInstance.
 */
package com.seldato.chatlive.chat.manager;

import com.seldato.chatlive.MainThreadUtils;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatCommonEntity;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatContactEntity;
import com.seldato.chatlive.chat.chatroom.entity.IMChatUserEntity;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatContactInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import rx.functions.Action1;

/**
 * The synced contact list, split into the general list and the friend (CP) list that is kept out of
 * it, with their unread totals and the quick-chat counters. Listeners hear which lists changed.
 */
public class IMChatStatisticsManager {
    private static final IMChatStatisticsManager instance = new IMChatStatisticsManager();

    /**
     * Held by writers of the shared contact list (ChatContactSyncManager).
     */
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private final List<ChatContactInfo> generalContacts = new CopyOnWriteArrayList<>();
    private final List<ChatContactInfo> hiddenContacts = new CopyOnWriteArrayList<>();
    private final List<Action1<List<ChatContactType>>> listeners = new CopyOnWriteArrayList<>();
    private int speedMsgNum;
    private int predictIncome;

    public enum ChatContactType {
        GENERAL, FRIEND
    }

    public static IMChatStatisticsManager getInstance() {
        return instance;
    }

    /**
     * A contact whose user is a CP (contact_type_v2 2) belongs to the friend list.
     */
    private static boolean isFriend(ChatContactInfo contact) {
        // An entry that is already an IMChatCommonEntity carries its own user; any other contact
        // goes through the static helper. A missing user counts as general.
        IMChatUserEntity user = contact instanceof IMChatCommonEntity ? ((IMChatCommonEntity) contact).getChat_user_bean()
                : IMChatContactEntity.getChat_user_bean(contact);
        return user != null && user.contact_type_v2 == 2;
    }

    public void putContactList(List<? extends ChatContactInfo> contacts, int speedMsgNum, int predictIncome) {
        List<ChatContactInfo> general = new ArrayList<>();
        List<ChatContactInfo> hidden = new ArrayList<>();
        if (contacts != null) {
            for (ChatContactInfo contact : contacts) {
                if (contact == null) {
                    continue;
                }
                if (isFriend(contact)) {
                    hidden.add(contact);
                } else {
                    general.add(contact);
                }
            }
        }
        // Both lists are sorted into locals before the shared lists are cleared; refreshStatistics
        // passes a copy from allContacts(), so clearing does not empty the input. Example: [A, B
        // with contact_type_v2 2, null] gives general [A], friend [B] and drops the null.
        generalContacts.clear();
        generalContacts.addAll(general);
        hiddenContacts.clear();
        hiddenContacts.addAll(hidden);
        // Counters are stored before the notice is posted, so a listener that reads them sees the
        // new values.
        updateCounts(speedMsgNum, predictIncome);
        // Both types are announced even when a list came out the same.
        notifyListeners(ChatContactType.GENERAL, ChatContactType.FRIEND);
    }

    /**
     * Neither this nor the two setters below notifies listeners.
     */
    public void updateCounts(int speedMsgNum, int predictIncome) {
        this.speedMsgNum = speedMsgNum;
        this.predictIncome = predictIncome;
    }

    public void setSpeedMsgNum(int speedMsgNum) {
        this.speedMsgNum = speedMsgNum;
    }

    public int getSpeedMsgNum() {
        return speedMsgNum;
    }

    public void setPredictIncome(int predictIncome) {
        this.predictIncome = predictIncome;
    }

    public int getPredictIncome() {
        return predictIncome;
    }

    public List<ChatContactInfo> getGeneralContacts() {
        // A new list each call: callers may change it without touching the stored contacts, though
        // the contact objects themselves are shared.
        return new ArrayList<>(generalContacts);
    }

    public List<ChatContactInfo> getHiddenContacts() {
        return new ArrayList<>(hiddenContacts);
    }

    /**
     * Unread messages of the general list.
     */
    public int getUnreadCount() {
        return sumUnread(generalContacts);
    }

    /**
     * Unread messages of both lists.
     */
    public int getTotalUnread() {
        return sumUnread(generalContacts) + sumUnread(hiddenContacts);
    }

    /**
     * Example: general unread 2 and 3, friend unread 4 gives getUnreadCount 5 and getTotalUnread
     * 9.
     */
    private static int sumUnread(List<ChatContactInfo> contacts) {
        int count = 0;
        for (ChatContactInfo contact : contacts) {
            count += contact.getUnread_count();
        }
        return count;
    }

    public void onContactRemoved(ChatContactInfo contact) {
        // Only the general list is searched, by equals; listeners hear of it only when something
        // was removed.
        if (generalContacts.remove(contact)) {
            notifyListeners(ChatContactType.GENERAL);
        }
    }

    public void removeHiddenContact(ChatContactInfo contact) {
        if (hiddenContacts.remove(contact)) {
            notifyListeners(ChatContactType.FRIEND);
        }
    }

    /**
     * The peer's conversation was read in its chat: its unread count goes to 0 and both lists are
     * announced again.
     */
    public void markRead(int peerId) {
        boolean found = false;
        for (ChatContactInfo contact : allContacts()) {
            // Only ChatContact entries can have their count reset; every matching entry is reset,
            // and with none found no notice goes out.
            if (contact.getPeer_id() == peerId && contact instanceof ChatContact) {
                ((ChatContact) contact).setUnread_count(0);
                found = true;
            }
        }
        if (found) {
            refreshStatistics();
        }
    }

    /**
     * A contact changed in place (top flag, nick): both lists are announced again.
     */
    public void refreshStatistics() {
        // Rebuilding re-sorts every contact, so one whose contact_type_v2 changed moves to the
        // other list.
        putContactList(allContacts(), speedMsgNum, predictIncome);
    }

    private List<ChatContactInfo> allContacts() {
        List<ChatContactInfo> all = new ArrayList<>(generalContacts);
        all.addAll(hiddenContacts);
        return all;
    }

    public void addContactListListener(Action1<List<ChatContactType>> listener) {
        // Null is ignored and a listener already present (by equals) is not added twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeContactListListener(Action1<List<ChatContactType>> listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(ChatContactType... types) {
        // The types are copied into a list captured by the posted task; the listener list is read
        // when the task runs, so a listener added before then is also called.
        final List<ChatContactType> changed = new ArrayList<>();
        Collections.addAll(changed, types);
        MainThreadUtils.post(() -> {
            for (Action1<List<ChatContactType>> listener : listeners) {
                listener.call(changed);
            }
        });
    }

    public static List<IMChatCommonEntity> toCommonEntities(List<? extends ChatContactInfo> contacts) {
        List<IMChatCommonEntity> entities = new ArrayList<>();
        if (contacts != null) {
            for (ChatContactInfo contact : contacts) {
                // Entries that are already IMChatCommonEntity are reused as they are; others are
                // wrapped in a new IMChatContactEntity, keeping the order. A null list gives an
                // empty list.
                entities.add(contact instanceof IMChatCommonEntity ? (IMChatCommonEntity) contact : new IMChatContactEntity(contact));
            }
        }
        return entities;
    }
}
