/*
 * Real-time click event who_looked_me_click with no instance fields, defined entirely by its
 * @Track attributes.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "who_looked_me_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackWhoLookedMeClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TrackWhoLookedMeClick() {
    }
}
