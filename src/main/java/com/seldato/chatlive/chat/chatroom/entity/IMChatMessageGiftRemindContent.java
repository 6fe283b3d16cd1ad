/*
 * Holds one content string for a gift reminder message and defines no behaviour.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class IMChatMessageGiftRemindContent implements ProguardKeep{
    public static ChangeQuickRedirect changeQuickRedirect;

    public String content;
}
