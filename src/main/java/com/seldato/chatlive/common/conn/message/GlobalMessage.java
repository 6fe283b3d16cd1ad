/*
 * Data holder for a site-wide message, where tp names the kind. data carries gift broadcast
 * details: the sender and target nicknames, gift name, icon and count, and the guarded uid.
 */
package com.seldato.chatlive.common.conn.message;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 信令
 * 全站消息
 */
public class GlobalMessage implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DataInfo data;
    public String tp;

    public static class DataInfo implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String gift_icon_url;
        public String gift_name;
        public int gift_send_count;
        public int guarded_uid;
        public String send_user_nick;
        public String target_user_nick;

    }
}
