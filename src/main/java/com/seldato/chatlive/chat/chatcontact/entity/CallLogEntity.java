/*
 * Plain data holder for a paged call-record response: data carries one CallLogListBean page and a
 * recommend_user list, and each CallLogBean holds ids, int flags, text times and an embedded
 * UserInfoDetailEntity. None of the types has behaviour, and the static Robust hook field on each
 * Serializable bean is not part of its serialized form.
 */
package com.seldato.chatlive.chat.chatcontact.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class CallLogEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CallLogEntity.DataBean data;

    public static class DataBean implements ProguardKeep, Serializable{
        public static ChangeQuickRedirect changeQuickRedirect;

        public CallLogListBean call_log_list;
        public List<UserInfoDetailEntity> recommend_user;
    }

    public static class CallLogListBean implements ProguardKeep, Serializable{
        public static ChangeQuickRedirect changeQuickRedirect;

        public int hash_more;
        public int next_id;
        public List<CallLogBean> call_log;
    }


    public static class CallLogBean implements ProguardKeep, Serializable{
        public static ChangeQuickRedirect changeQuickRedirect;

        public int id;
        public int type;
        public int is_send;
        public int peer_id;
        /**
         * during and start_time stay strings exactly as received; nothing here parses them into
         * numbers or dates.
         */
        public String during;
        public boolean disconnect;
        public String start_time;
        public UserInfoDetailEntity user;
    }
}
