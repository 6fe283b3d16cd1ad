/*
 * Empty event type for id homepage_video_match_show; @Track gives it log type Visit and isRealTime
 * true, with only the static redirect field.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "homepage_video_match_show",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackHomepageVideoMatchShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
