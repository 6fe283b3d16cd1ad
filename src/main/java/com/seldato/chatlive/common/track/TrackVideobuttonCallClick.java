/*
 * Real-time click event videobutton_call_click with no instance fields; each instance carries only
 * what the @Track annotation declares.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "videobutton_call_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackVideobuttonCallClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TrackVideobuttonCallClick() {
    }
}
