/*
 * Greeting text payload with the text, an ask_num count and an integer id. The fields are plain
 * and are filled by whoever builds the object.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class IMChatMessageTxtHelloContent implements ProguardKeep{

    public static ChangeQuickRedirect changeQuickRedirect;


    public String content;
    public int ask_num;// 本次会话免费咨询问答数量
    public int id; //  文字ID
}
