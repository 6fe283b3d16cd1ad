/*
 * Response model for sent messages. Gson binds key, next, rank, system_time and push_limit through
 * SerializedName, and a raw org.json JSONArray of messages sits beside them. Two int constants, 5
 * and 0, name a priority level and a common level, and key starts as "0" on construction.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONArray;

public class MessageSendModel extends BaseModel implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    /**
     * 下拉消息显示队列
     */
    public static final int MSG_PRIORITY = 5;
    public static final int MSG_COMMON = 0;
    /**
     * 重复消息标识
     */
    @SerializedName("key")
    public String key = "0";
    @SerializedName("next")
    public boolean next;
    @SerializedName("rank")
    public int rank;// 热度值
    @SerializedName("system_time")
    public String system_time;
    @SerializedName("push_limit")
    public int push_limit;
    public JSONArray arrayMsgs;
}
