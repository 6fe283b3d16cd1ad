/*
 * Wraps the can-chat reply as one Serializable DataBean of ints (action, target_id, is_real_cert)
 * and strings (content, msg).
 */
package com.seldato.chatlive.multi.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class MultiCanChatEntity extends BaseModel {

    public DataBean data; // 是否能聊天接口

    public static class DataBean implements ProguardKeep, Serializable {

        public int action; // 0 可以拨打
        public String content;
        public String msg; // 拨打提示
        public int target_id;
        public int is_real_cert;
    }
}
