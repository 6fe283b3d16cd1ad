/*
 * Real-time click event video_askcontact_popup_click; it declares no fields, so every instance is
 * identical and only the annotation's values define it.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "video_askcontact_popup_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackVideoAskcontactPopupClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TrackVideoAskcontactPopupClick() {
    }
}
