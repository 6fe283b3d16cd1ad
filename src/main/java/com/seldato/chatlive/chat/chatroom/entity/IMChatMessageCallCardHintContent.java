/*
 * Text and labels for a call-card hint; getCallCardHintContent returns a shared empty instance
 * when call_card_msg is absent.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class IMChatMessageCallCardHintContent implements ProguardKeep {

    public String content;
    public String video;
    public String voice;
    public String desc;
    public static ChangeQuickRedirect changeQuickRedirect;
}
