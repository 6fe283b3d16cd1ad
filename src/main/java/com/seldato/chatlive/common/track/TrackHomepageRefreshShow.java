/*
 * Event type with no instance fields, annotated for id homepage_refresh_show with a Visit log type
 * rather than Click, and isRealTime true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "homepage_refresh_show",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackHomepageRefreshShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
