/*
 * Data for a call card in a message; getCallCardContent falls back to a shared empty instance.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class IMChatMessageCallCardContent implements ProguardKeep {
    public int type;
    public String content;
    public String dail;
    public static ChangeQuickRedirect changeQuickRedirect;
}
