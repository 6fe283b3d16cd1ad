/*
 * Empty Serializable event type; its @Track annotation names event homepage_refresh_click, sets
 * log type Click and turns isRealTime on.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "homepage_refresh_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackHomepageRefreshClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
