/*
 * Batch-type @Track event live_view, flagged real-time, with four string fields.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "live_view", md_etype = LogType.Batch, isRealTime = true)
public class TrackLiveView implements Serializable {
    //来源
    public String from = "";

    //用户ID
    public String uid = "";
    /**
     * timestamp is held as a string, empty until assigned.
     */
    public String timestamp = "";

    //主播ID
    public String live_uid = "";
}
