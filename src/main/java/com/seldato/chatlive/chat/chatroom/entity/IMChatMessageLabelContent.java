/*
 * Serializable tag payload for two users. It has three string lists for the my_ side, three for
 * the peer_ side, and a nick, age, portrait and gender code. Nothing here initialises the lists,
 * so each stays null until something fills it.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class IMChatMessageLabelContent implements ProguardKeep, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String nick;
    public List<String> my_appear;
    public List<String> my_character;
    public List<String> my_feature;
    public List<String> peer_appear;
    public List<String> peer_character;
    public List<String> peer_feature;
    public int age;
    public String portrait;
    public int gender;//性别；1 男，0 女
}
