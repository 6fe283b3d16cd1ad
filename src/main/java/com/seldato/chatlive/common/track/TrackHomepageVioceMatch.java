/*
 * Event type with no instance data; @Track uses the id homepage_vioce_match exactly as spelled,
 * with log type Click and isRealTime true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "homepage_vioce_match",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackHomepageVioceMatch implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
