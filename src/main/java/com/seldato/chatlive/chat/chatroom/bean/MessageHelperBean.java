/*
 * Two-level menu model: data lists MessageHelperOne entries, each with a title, a url and a value
 * list of MessageHelperTwo entries; IMChatRoomApi.fetchAdminMenu reads its reply into this type.
 */
package com.seldato.chatlive.chat.chatroom.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * Description: 消息小助手
 */
public class MessageHelperBean extends BaseModel implements ProguardKeep{

    /**
     * Both entry classes are inner rather than static, so every instance belongs to an enclosing
     * MessageHelperBean.
     */
    public class MessageHelperOne implements ProguardKeep{
        public String title; // title
        public String url; //点击详情后的跳转
        public List<MessageHelperTwo> value ; //第二层数据

    }
    public class MessageHelperTwo implements ProguardKeep{
        public String url; // 点击详情后的跳转
        public String title; // title

    }

    public List<MessageHelperOne> data; //第一层数据

}
