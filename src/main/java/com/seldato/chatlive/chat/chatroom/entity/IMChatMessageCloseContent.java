/*
 * Serializable data holder with one public string, content, and no logic of its own.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class IMChatMessageCloseContent implements ProguardKeep, Serializable{

    public static ChangeQuickRedirect changeQuickRedirect;

    public String  content;
}
