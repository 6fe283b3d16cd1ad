/*
 * Builds a CommonHolder on the system-contact layout, passing 0 as the base constructor's second
 * argument. All binding comes from CommonHolder.
 */
package com.seldato.chatlive.chat.chatcontact.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.base.holder.CommonHolder;
import com.seldato.chatlive.chat.base.view.ChatBaseView;

/**
 * The row of the system conversation (contact type 2): the official avatar instead of the user's.
 */
public class SystemChatHolder extends CommonHolder {

    /**
     * Inflated without attaching to the parent, so the RecyclerView can add the row itself.
     */
    public static SystemChatHolder create(Context context, ViewGroup parent, ChatBaseView listener) {
        return new SystemChatHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_contact_system, parent, false), listener);
    }

    private SystemChatHolder(android.view.View itemView, ChatBaseView listener) {
        super(itemView, 0, listener);
    }
}
