/*
 * Event type carrying no instance data, tagged by @Track with id homepage_top_remind_show, log
 * type Visit and the isRealTime flag on.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "homepage_top_remind_show",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackHomepageTopRemindShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
