/*
 * Response model for a stopped live room with separate sections for audience and anchor views,
 * plus user info and a tp string. Audience data lists other live rooms, and anchor data holds the
 * session statistics and contributor list. Each nested type is a plain field holder implementing
 * ProguardKeep, with nothing computed.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class LiveRoomStopReqBean extends BaseModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Audience-side section holding a list of live rooms; it may be absent when the reply is for
     * the anchor.
     */
    public StopRoomAudienceInfoInfo stop_room_audience_info;

    /**
     * Anchor-side section with the finished session's statistics and contributors.
     */
    public StopRoomAnchorInfoInfo stop_room_anchor_info;

    public UserInfoDetailEntity user_info;

    public String tp;

    public static class StopRoomAudienceInfoInfo implements ProguardKeep
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ArrayList<LiveRoomInfo> live_rooms;
    }

    public static class StopRoomAnchorInfoInfo implements ProguardKeep
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public LiveInfoInfo live_info;
        public ArrayList<ContributionMembersInfo> contribution_members;
    }

    public static class LiveRoomInfo implements ProguardKeep
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int uid;
        public String icon;
        public String age;
        public String name;
    }

    public static class LiveInfoInfo implements ProguardKeep
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Income here is a String, while ContributionMembersInfo holds diamond_income as an int.
         */
        public String diamond_income;
        public int all_look_count;
        /**
         * Held as a long, so durations beyond the int range fit.
         */
        public long live_time;
    }

    public static class ContributionMembersInfo implements ProguardKeep
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Lets a caller build an entry with isShowTip set explicitly, separate from entries parsed
         * from the server.
         */
        public ContributionMembersInfo(boolean isShowTip) {
            this.isShowTip = isShowTip;
        }
        /**
         * The no-argument form sets isShowTip to false explicitly, matching the field's default.
         */
        public ContributionMembersInfo() {
            this.isShowTip = false;
        }
        /**
         * Set only through the constructors or directly.
         */
        public boolean isShowTip;
        public int uid;
        public String icon;
        public int relation;
        public String name;
        public int diamond_income;
    }

}
