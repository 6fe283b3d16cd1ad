/*
 * Empty event type annotated with id im_getgift_click, log type Click and isRealTime true; it
 * declares no instance data.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "im_getgift_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackImGetgiftClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
