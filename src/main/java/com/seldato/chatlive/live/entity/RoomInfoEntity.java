/*
 * Room data that LivePresenter passes whole to the view after creating or joining a room. DataBean
 * carries two stream address strings, live and room identifier beans, and user details.
 */
package com.seldato.chatlive.live.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class RoomInfoEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DataBean data;

    /**
     * DataBean, RoomInfoBean and LiveInfoBean are all Serializable. room_id and uid appear in both
     * nested beans as ints, while room_live_id is the only String identifier.
     */
    public static class DataBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String publish_stream_addr;
        public String stream_addr;
        public LiveInfoBean live_info;
        public RoomInfoBean room_info;
        public UserInfoDetailEntity user_info;
    }

    public static class RoomInfoBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int uid;
        public int room_id;
    }

    public static class LiveInfoBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int room_id;
        public int uid;
        public String room_live_id;
    }
}
