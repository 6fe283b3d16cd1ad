/*
 * Four long values returned for a sent message: sequence id, message id, update time and version
 * number.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class IMChatSendEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long seq_id; // 消息seq_id
    public long msgid; // 消息ID
    public long update_time; // 消息更新时间
    public long version_id; // 消息版本号
}
