/*
 * Empty Serializable event type; @Track annotation names event honeyrank_click with log type Click
 * and the isRealTime flag on.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "honeyrank_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackHoneyrankClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
