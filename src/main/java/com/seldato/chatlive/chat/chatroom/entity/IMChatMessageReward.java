/*
 * Serializable pair of strings giving a reward caption and its color, with no behaviour.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class IMChatMessageReward implements ProguardKeep, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String reward_text;
    public String reward_text_color;
}
