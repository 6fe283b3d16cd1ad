package com.seldato.chatlive.chat.manager;

import com.seldato.chatlive.main.event.ReadOnlyIntEvent;
import com.ralmevia.chatdata.entity.ChatContactInfo;

import java.util.List;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

/**
 * Unread counters behind the message-tab badge and the launcher badge: chat messages and feed
 * (dynamic) messages. Changes that come from the contact sync post ReadOnlyIntEvent(1).
 */
public class UnreadRemindManager {
    private static final UnreadRemindManager instance = new UnreadRemindManager();
    private volatile int unreadCount;
    private volatile int dynamicUnread;
    private Action1<List<IMChatStatisticsManager.ChatContactType>> contactListener;

    public static UnreadRemindManager getInstance() {
        return instance;
    }

    /**
     * Follows the synced contact list, so the badge is right before any list screen is shown.
     */
    public synchronized void registerContactListener() {
        if (contactListener != null) {
            return;
        }
        contactListener = types -> {
            setUnreadCount(IMChatStatisticsManager.getInstance().getTotalUnread());
            EventBus.getDefault().post(new ReadOnlyIntEvent(1));
        };
        IMChatStatisticsManager.getInstance().addContactListListener(contactListener);
    }

    public void setUnreadCount(int count) {
        unreadCount = Math.max(count, 0);
    }

    public void updateUnreadCount(int count) {
        setUnreadCount(count);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void clearUnreadCount() {
        unreadCount = 0;
    }

    public void setChatUnread(List<? extends ChatContactInfo> contacts) {
        int count = 0;
        if (contacts != null) {
            for (ChatContactInfo contact : contacts) {
                count += contact.getUnread_count();
            }
        }
        setUnreadCount(count);
    }

    public void setDynamicUnread(int count) {
        dynamicUnread = Math.max(count, 0);
    }

    public void clearDynamicUnread() {
        dynamicUnread = 0;
    }

    public int getAllUnread() {
        return unreadCount + dynamicUnread;
    }

    public void clearAllUnread() {
        unreadCount = 0;
        dynamicUnread = 0;
    }
}
