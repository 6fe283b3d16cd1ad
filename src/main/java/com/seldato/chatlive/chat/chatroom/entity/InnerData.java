/*
 * Holds a context string and an integer is_first flag, with no behaviour.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class InnerData implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String context;
    public int is_first;
}
