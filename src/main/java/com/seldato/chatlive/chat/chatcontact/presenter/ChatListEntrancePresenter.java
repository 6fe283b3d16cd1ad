/*
 * Keeps one notification entrance row in step with the synced contacts. subscribeChatList
 * registers a contact-list listener once and loads at once, and every later contact change
 * triggers another load. loadEntrances turns the first type-8 general contact into a
 * ChatListEntity and pushes it to the listener. unsubscribe or release detaches the listener from
 * the shared statistics manager.
 */
package com.seldato.chatlive.chat.chatcontact.presenter;

import com.seldato.chatlive.chat.base.holder.CommonHolder;
import com.seldato.chatlive.chat.chatcontact.entity.ChatListEntity;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatCommonEntity;
import com.seldato.chatlive.chat.manager.IMChatStatisticsManager;
import com.seldato.chatlive.chat.utils.DateFormatter;

import java.util.List;

import rx.functions.Action1;

/**
 * Builds the interactive-notification entrance from the synced contact of type 8 and hands it to
 * the list, again whenever the contacts change while subscribed.
 */
public class ChatListEntrancePresenter {
    private final ChatListListener listener;
    /**
     * Null while detached; it also acts as the guard, so repeated subscribe calls register only
     * one listener.
     */
    private Action1<List<IMChatStatisticsManager.ChatContactType>> contactListener;

    public ChatListEntrancePresenter(ChatListListener listener) {
        this.listener = listener;
    }

    public void subscribeChatList() {
        if (contactListener == null) {
            contactListener = types -> loadEntrances();
            IMChatStatisticsManager.getInstance().addContactListListener(contactListener);
        }
        loadEntrances();
    }

    public void loadEntrances() {
        List<IMChatCommonEntity> contacts = IMChatStatisticsManager.toCommonEntities(IMChatStatisticsManager.getInstance().getGeneralContacts());
        for (IMChatCommonEntity contact : contacts) {
            // Only the first match is used, because the method returns after it. If no contact is
            // type 8, the listener is not called, so an entrance shown earlier stays as it was.
            if (contact.getContact_type() == 8 && !(contact instanceof ChatListEntity)) {
                ChatListEntity entity = new ChatListEntity(contact);
                entity.notifyNum = contact.getUnread_count();
                entity.timestamp = contact.getUpdate_time();
                // An update time of zero or less gives an empty time string rather than a
                // formatted epoch.
                entity.time = contact.getUpdate_time() > 0
                        ? DateFormatter.format(DateFormatter.fromTimestamp(contact.getUpdate_time()), DateFormatter.Template.TIME) : "";
                entity.notifyStr = CommonHolder.summary(contact.getLast_msg_bean());
                listener.onChatListChanged(entity);
                return;
            }
        }
    }

    public void unsubscribe() {
        if (contactListener != null) {
            IMChatStatisticsManager.getInstance().removeContactListListener(contactListener);
            contactListener = null;
        }
    }

    public void release() {
        unsubscribe();
    }
}
