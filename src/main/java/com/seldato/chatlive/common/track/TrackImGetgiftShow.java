/*
 * Event type im_getgift_show with no instance fields; unlike the other show events here, @Track
 * gives it log type Batch, still with isRealTime true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "im_getgift_show",
        md_etype = LogType.Batch,
        isRealTime = true
)
public class TrackImGetgiftShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
