/*
 * Plain data holder for a gift entry: sender and receiver ids, icon, coin, button text and color,
 * male and female descriptions, and content and tip texts for each side.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class IMChatContactGiftContent implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The sender id is an int, while the receiver id, to_uid, is a String.
     */
    public int from_uid;
    public String to_uid;
    public String icon;
    public int coin;
    public int id;
    public String name;
    public String button_text;
    public String button_color;
    public String male_desc;
    public String female_desc;
    public String ask_num;
    public String content_to;
    public String tip_to;
    public String content_from;
    public String tip_from;
}
