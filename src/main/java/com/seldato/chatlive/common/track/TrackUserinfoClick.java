/*
 * Real-time userinfo_click event, logged as a Visit rather than a Click, with five public string
 * fields that start empty, so any the caller leaves unset are still strings.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "userinfo_click",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackUserinfoClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String targetid = "";
    public String enter = "";
    public String status = "";
    public String token = "";
    public String distance = "";
    public TrackUserinfoClick() {
    }
}
