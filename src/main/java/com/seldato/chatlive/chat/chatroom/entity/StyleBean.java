/*
 * Pairs an incoming and an outgoing icon string; the only constructor sets both, possibly to null.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class StyleBean implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String in_icon;
    public String out_icon;

    public StyleBean(String in_icon, String out_icon){
        this.in_icon = in_icon;
        this.out_icon = out_icon;
    }
}
