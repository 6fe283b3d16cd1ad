/*
 * Real-time click event vidio_focus_button_click; the class holds no instance fields, only the
 * annotation's event id and Click log type.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "vidio_focus_button_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackVidioFocusButtonClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TrackVidioFocusButtonClick() {
    }
}
