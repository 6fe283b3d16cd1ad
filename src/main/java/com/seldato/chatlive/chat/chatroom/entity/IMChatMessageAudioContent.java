/*
 * Data for an audio message: remote url, local path, duration and id; getAudio_content falls back
 * to a shared empty instance.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class IMChatMessageAudioContent implements ProguardKeep {
    public String url;
    public String localurl;
    public int duration;
    public int id;
    public static ChangeQuickRedirect changeQuickRedirect;
}
