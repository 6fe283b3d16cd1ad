/*
 * Holds a system message as an integer type code plus its text; no type values are defined here.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class SystemContent implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 系统消息类型
     */
    public int type;

    public String content;

}
