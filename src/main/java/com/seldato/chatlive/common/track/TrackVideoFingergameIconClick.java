/*
 * Real-time click event video_fingergame_icon_click with one type string, which callers set before
 * use.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "video_fingergame_icon_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackVideoFingergameIconClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to empty, so an unset type is a string rather than null.
     */
    public String type = "";
    public TrackVideoFingergameIconClick() {
    }
}
