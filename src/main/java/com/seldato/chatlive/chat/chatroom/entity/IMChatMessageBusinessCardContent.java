/*
 * Data for a user card shown in a message: profile, level, verification and relation fields;
 * getBusiness_card_content falls back to a shared empty instance when absent.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class IMChatMessageBusinessCardContent implements ProguardKeep {
    public int gender;
    public String verified_prefix;
    public String veri_info;
    public String nick;
    public String relation;
    public int level;
    public int uid;
    public int is_send_gift;
    public String portrait;
    public int rank_veri;
    public static ChangeQuickRedirect changeQuickRedirect;
}
