/*
 * Event type with no instance fields; although its id homepage_unread_float has no click suffix,
 * @Track gives it log type Click, isRealTime true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "homepage_unread_float",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackHomepageUnreadFloat implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
