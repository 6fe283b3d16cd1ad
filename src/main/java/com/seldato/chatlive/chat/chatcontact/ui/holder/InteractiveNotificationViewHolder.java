/*
 * Shows the interactive-notification row on the system-contact layout. For a ChatListEntity, the
 * title comes from a fixed string resource, and the text, time and unread count come from the
 * entity's notify fields. Any other data falls back to CommonHolder's own binding.
 */
package com.seldato.chatlive.chat.chatcontact.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.base.holder.CommonHolder;
import com.seldato.chatlive.chat.base.view.ChatBaseView;
import com.seldato.chatlive.chat.chatcontact.entity.ChatListEntity;
import com.ralmevia.chatdata.entity.ChatContactInfo;

/**
 * The interactive-notification entrance (contact type 8): its text, time and count.
 */
public class InteractiveNotificationViewHolder extends CommonHolder {

    public static InteractiveNotificationViewHolder create(Context context, ViewGroup parent, ChatBaseView listener) {
        return new InteractiveNotificationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_contact_system, parent, false), listener);
    }

    private InteractiveNotificationViewHolder(View itemView, ChatBaseView listener) {
        super(itemView, 0, listener);
    }

    @Override
    public void bindData(ChatContactInfo data, int position) {
        // Data that is not a ChatListEntity, null included, is bound the way CommonHolder binds
        // it.
        if (!(data instanceof ChatListEntity)) {
            super.bindData(data, position);
            return;
        }
        ChatListEntity notify = (ChatListEntity) data;
        entity = notify;
        nickView.setText(R.string.chat_interactive_notification);
        messageView.setText(notify.notifyStr);
        timeView.setText(notify.time);
        // The unread badge is driven by notifyNum, not by the contact's usual unread count.
        showUnread(notify.notifyNum);
        // The top view is hidden for this row whatever the entry holds.
        topView.setVisibility(View.GONE);
    }
}
