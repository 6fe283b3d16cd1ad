/*
 * Real-time click event video_askcontact_click with no payload fields, so the annotation's event
 * id and log type are the whole record.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "video_askcontact_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackVideoAskcontactClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TrackVideoAskcontactClick() {
    }
}
