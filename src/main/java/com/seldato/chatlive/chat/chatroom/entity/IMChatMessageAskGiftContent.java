/*
 * Plain serializable data for a gift request inside a message; getAskGiftContent returns a shared
 * empty instance when ask_gift is absent.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class IMChatMessageAskGiftContent implements ProguardKeep, Serializable {

    public String title;
    public String content;
    public String profit;
    public int coin;
    public String img_url;
    public int status;
    public long ask_num;
    public int type;
    public int id;
    /**
     * Being static, it is never written by Java serialization.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
