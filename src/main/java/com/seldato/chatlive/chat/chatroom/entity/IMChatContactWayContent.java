/*
 * Plain data holder with wechat_id, qq_num, phone and content strings, used only as public fields.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class IMChatContactWayContent implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String wechat_id;
    public String qq_num;
    public String phone;
    public String content;
}
