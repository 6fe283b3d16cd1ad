/*
 * Plain serializable data for a guard request inside a message, with price held as a string;
 * getAskGuardContent falls back to a shared empty instance.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class IMChatMessageAskGuardContent implements ProguardKeep, Serializable {

    public String title;
    public String content;
    public String profit;
    public String price;
    public int coin;
    public int type;
    public int status;
    public long ask_num;
    public static ChangeQuickRedirect changeQuickRedirect;
}
