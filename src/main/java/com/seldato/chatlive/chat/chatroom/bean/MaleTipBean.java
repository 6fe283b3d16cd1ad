/*
 * Response model whose data carries a sender id and a portrait; IMChatRoomApi.fetchMaleNext reads
 * its reply into this type.
 */
package com.seldato.chatlive.chat.chatroom.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class MaleTipBean extends BaseModel {

    public  static  class MaleTipData implements ProguardKeep {
        public int sender; // 对话ID
        public String portrait;// 头像
    }

    public MaleTipData  data;
}
