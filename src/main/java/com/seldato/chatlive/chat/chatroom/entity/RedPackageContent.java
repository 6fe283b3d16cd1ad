/*
 * Holds a red packet message's display strings, sender, open flag and two timestamps.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class RedPackageContent implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String background;
    public String bonus_id;
    public String nick_name;
    public String packet_page;//领取规则h5页面
    public String packet_title;//红包标题
    public int uid;
    public int opened;  // 是否被打开
    public long create_time;
    public long nowtime;

    /**
     * Only exactly 1 counts as opened; 0, 2 or any other value reads as unopened.
     */
    public boolean isOpened() {
        return opened == 1;
    }

}
