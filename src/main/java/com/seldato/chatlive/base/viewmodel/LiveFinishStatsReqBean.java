/*
 * Response model for a live-end statistics reply, with the payload held in data as a
 * LiveRoomStopReqBean.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 直播结束统计
 */
public class LiveFinishStatsReqBean extends BaseModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiveRoomStopReqBean data;
}
