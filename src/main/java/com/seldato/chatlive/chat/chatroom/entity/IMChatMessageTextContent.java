/*
 * Text message payload with the message text, an ask_num count, optional SpecialContentInfo
 * entries, and an optional link with its label; it has no logic.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.seldato.chatlive.base.entity.SpecialContentInfo;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class IMChatMessageTextContent implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String content;
    public int ask_num;// 本次会话免费咨询问答数量
    public ArrayList<SpecialContentInfo> special_content;
    public String link;
    public String link_text;
}
