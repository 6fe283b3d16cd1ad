/*
 * Standalone record of one ringtone video: source and cover URLs, an id and an audit status. It
 * has the same four fields as UserRingtoneEntity.DataBean but no response wrapper.
 */
package com.seldato.chatlive.userinfo.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class RecRingtoneEntity implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String video_url; //原视频地址
    public String cover_url; //封面地址
    public int video_id; //选秀ID
    public int audit_status; //视频状态 1审核通过
}
