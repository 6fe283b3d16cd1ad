/*
 * Real-time Click event live_follow_click with two identifier strings, uid and live_uid, both
 * initialised empty so neither starts null.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "live_follow_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLiveFollowClick implements Serializable {
    //用户ID
    public String uid="";
    //主播ID
    public String live_uid="";
}
