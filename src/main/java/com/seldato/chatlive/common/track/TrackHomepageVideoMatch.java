/*
 * Serializable event type with no instance data, annotated with id homepage_video_match, log type
 * Click and the isRealTime flag set.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "homepage_video_match",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackHomepageVideoMatch implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
