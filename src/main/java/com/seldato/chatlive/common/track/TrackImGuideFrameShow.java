/*
 * Serializable event type with no instance fields; @Track sets id im_guide_frame_show, log type
 * Visit and isRealTime true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "im_guide_frame_show",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackImGuideFrameShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
