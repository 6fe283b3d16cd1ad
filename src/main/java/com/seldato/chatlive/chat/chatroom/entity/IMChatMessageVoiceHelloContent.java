/*
 * Voice greeting payload naming a url and an integer id, with no logic.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class IMChatMessageVoiceHelloContent implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String url;
    public int id;
}
