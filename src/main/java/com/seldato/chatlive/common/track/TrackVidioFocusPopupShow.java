/*
 * Real-time Visit event vidio_focus_popup_show, defined only by its @Track attributes and carrying
 * no instance fields to set.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "vidio_focus_popup_show",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackVidioFocusPopupShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TrackVidioFocusPopupShow() {
    }
}
