/*
 * A data model for a recent-contacts list. data holds RecentUser entries, each with a profile,
 * uid, status, timestamp and type.
 */
package com.seldato.chatlive.chat.chatcontact.model;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class IMRecentModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * RECENT_NORMAL and RECENT_MORE have the same 0 and 1 values listed for RecentUser.type.
     */
    public static final int RECENT_NORMAL = 0;
    public static final int RECENT_MORE = 1;
    public List<RecentUser> data;

    public static class RecentUser implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * STATE_ONLINE, STATE_ACTIVE and STATE_DISLINE are the named values 1, 2 and 3 that sit
         * beside the status field.
         */
        public static final int STATE_ONLINE = 1;
        public static final int STATE_ACTIVE = 2;
        public static final int STATE_DISLINE = 3;
        public UserModel profile;
        public String uid;
        public int status;
        public long timestamp;
        public int type;//(0代表最新列表，1是更多列表)

    }
}
