/*
 * Voice message payload holding two strings, content and icon, with no methods.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class IMChatMessageVoiceContent implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String content;//语音信息
    public String icon;//图标
}
