/*
 * An empty Serializable event type whose @Track annotation carries event id
 * homepage_float_live_click, log type Click and isRealTime set to true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "homepage_float_live_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackHomepageFloatLiveClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
