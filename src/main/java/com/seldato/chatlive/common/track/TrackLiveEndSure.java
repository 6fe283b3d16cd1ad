/*
 * Real-time Click event live_end_sure carrying three string fields, duration_s, live_id and peak,
 * each defaulting to an empty string.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "live_end_sure", md_etype = LogType.Click, isRealTime = true)
public class TrackLiveEndSure implements Serializable {

    //直播时长
    public String duration_s = "";

    //直播ID
    public String live_id = "";

    //峰值人数
    public String peak = "";
}
