/*
 * Real-time event vip_page_show with no fields, declared with the Batch log type instead of Visit
 * or Click.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "vip_page_show",
        md_etype = LogType.Batch,
        isRealTime = true
)
public class TrackVipPageShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TrackVipPageShow() {
    }
}
