/*
 * Event type with no instance data, tagged by @Track with id homepage_float_videomatch, a Click
 * log type and the isRealTime flag on.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "homepage_float_videomatch",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackHomepageFloatVideomatch implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
