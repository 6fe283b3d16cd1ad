/*
 * Reminder config response. data stays an org.json JSONObject, so its keys are read by name rather
 * than mapped to fields. It sits next to plain string status and version values.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

/**
 *
 *插入提醒消息的数据模型
 */
public class IMChatReminderConfigEntity  extends BaseModel implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String status;
    public String version;
    public JSONObject data;
}
