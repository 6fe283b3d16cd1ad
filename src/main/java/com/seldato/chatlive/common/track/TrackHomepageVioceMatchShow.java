/*
 * Serializable event type for id homepage_vioce_match_show, spelled as written; @Track sets log
 * type Visit and isRealTime true, with no instance fields.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "homepage_vioce_match_show",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackHomepageVioceMatchShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
