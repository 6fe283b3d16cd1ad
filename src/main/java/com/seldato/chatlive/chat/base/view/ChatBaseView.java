package com.seldato.chatlive.chat.base.view;

import android.view.View;

import com.seldato.chatlive.chat.chatcontact.entity.IMChatCommonEntity;

/**
 * Clicks on the rows of a contact list. type is the row's view type.
 */
public interface ChatBaseView {
    void onItemClick(View view, IMChatCommonEntity entity, int position, int type);

    boolean onItemLongClick(View view, IMChatCommonEntity entity, int position, int type);
}
