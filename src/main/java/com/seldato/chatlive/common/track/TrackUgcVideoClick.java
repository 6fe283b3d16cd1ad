/*
 * Real-time Click event ugc_video_click with three public String fields, moving_id, uid_viewer and
 * uid_moving, each starting as an empty string rather than null.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "ugc_video_click", md_etype = LogType.Click, isRealTime = true)
public class TrackUgcVideoClick implements Serializable{
    public String moving_id = "";
    public String uid_viewer = "";
    public String uid_moving = "";
}
