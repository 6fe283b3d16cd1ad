/*
 * Response model for a message tip: an unread message count with a nickname and an icon string.
 * The count is a primitive int, so it defaults to 0.
 */
package com.seldato.chatlive.userinfo.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class MessageTipEntry extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MessageTipBean data;

    public static class MessageTipBean implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int unreadmsg;
        public String nick;
        public String icon;
    }
}
