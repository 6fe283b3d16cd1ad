/*
 * Real-time Click event live_view_quit with five string fields, all empty by default.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "live_view_quit", md_etype = LogType.Click, isRealTime = true)
public class TrackLiveViewQuit implements Serializable {
    public String live_id = "";
    public String uid = "";
    /**
     * Same name and string form as the duration field on TrackLiveEndSure.
     */
    public String duration_s = "";
    public String timestamp = "";
    public String psth = "";
}
