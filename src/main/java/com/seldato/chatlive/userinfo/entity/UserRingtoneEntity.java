/*
 * Response model for the user's ringtone video, whose data goes through
 * UserInfoCallback.onRingtoneLoaded. The data has the same four fields as RecRingtoneEntity: video
 * and cover URLs, a video id and an audit status.
 */
package com.seldato.chatlive.userinfo.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class UserRingtoneEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String video_url; //原视频地址
        public String cover_url; //封面地址
        public int video_id; //选秀ID
        public int audit_status; //视频状态 1审核通过
    }
}
