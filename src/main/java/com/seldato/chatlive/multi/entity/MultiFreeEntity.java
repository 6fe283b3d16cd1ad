/*
 * Wraps the free-call reply. DataBean holds boolean flags, a content string, a mode, the callee's
 * UserInfoDetailEntity and an optional VideoInfo with uid, cover and video URLs and video_id.
 */
package com.seldato.chatlive.multi.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class MultiFreeEntity extends BaseModel {

    public static final int COMMON_TYPE = 1; // 普通的免费视频通话
    public static final int VIDEO_TYPE = 2; // 铃音视频的免费视频通话
    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {
        public boolean can_call; // 是否能通话
        public String content; // 转文字
        public boolean has_free_chance; // 是否有免费机会
        public boolean show; // 是否显示文字
        public boolean rich_man; // 是否是高端用户
        /**
         * COMMON_TYPE (1) and VIDEO_TYPE (2) name the two mode values, but the field takes any int
         * as received.
         */
        public int mode; // 免费模式 1.普通免费通话  2.铃音免费通话
        /**
         * VideoInfo is declared beside DataBean in MultiFreeEntity, not inside it.
         */
        public VideoInfo ring_back_video_info; // 铃音通话详情

        public UserInfoDetailEntity to;  //拨打人的信息

    }

    public static class VideoInfo implements ProguardKeep {
        public int uid;
        public String cover_url;
        public String video_url;
        public int video_id;

    }
}
