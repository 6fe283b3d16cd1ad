/*
 * Event type with no instance fields, annotated with the literal id "iiii", a Visit log type and
 * isRealTime true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "iiii",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackIiii implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
