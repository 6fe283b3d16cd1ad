/*
 * Field-only live-room message extending BaseMessage. Each request bean covers one kind of room
 * update: charisma grade, close grade, diamond income, stop, and members. The public-chat payload
 * is in data, alongside a user_info profile.
 */
package com.seldato.chatlive.common.conn.message;

import com.seldato.chatlive.base.viewmodel.LiveRoomCLoseReqBean;
import com.seldato.chatlive.base.viewmodel.LiveRoomCharismaGradeReqBean;
import com.seldato.chatlive.base.viewmodel.LiveRoomMakeMoneyReqBean;
import com.seldato.chatlive.base.viewmodel.LiveRoomMembersReqBean;
import com.seldato.chatlive.base.viewmodel.LiveRoomStopReqBean;
import com.seldato.chatlive.common.conn.message.base.BaseMessage;
import com.seldato.chatlive.live.bean.BaseLivePubModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class LiveMessage extends BaseMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LiveRoomCharismaGradeReqBean charisma_grade_data;
    public LiveRoomCLoseReqBean close_grade_data;
    public LivePubInfo data;
    public LiveRoomMakeMoneyReqBean diamond_income_data;
    public LiveRoomStopReqBean live_stop_data;
    public LiveRoomMembersReqBean members_data;
    public UserInfoDetailEntity user_info;

    /**
     * Public-chat payload: a list of items in history_lists and a single item in msg_item, both of
     * the shared BaseLivePubModel type.
     */
    public static class LivePubInfo implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ArrayList<BaseLivePubModel> history_lists;
        public BaseLivePubModel msg_item;
    }
}
