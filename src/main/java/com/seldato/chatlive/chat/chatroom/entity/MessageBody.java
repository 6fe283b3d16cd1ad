/*
 * Abstract serializable base for message bodies, giving every subtype a string type and a long id.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public abstract class MessageBody implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String type; // 消息类型
    public long id;

}
