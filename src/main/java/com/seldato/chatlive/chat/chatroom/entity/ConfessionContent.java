/*
 * Plain data holder with two avatars, male and female titles, sender and receiver titles and a
 * description, all read as public fields.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class ConfessionContent implements ProguardKeep{

    public static ChangeQuickRedirect changeQuickRedirect;
    public String avatar_left;
    public String avatar_right;
    public String male_title;
    public String female_title;
    public String send_title;
    public String receive_title;
    public String desc;

}
