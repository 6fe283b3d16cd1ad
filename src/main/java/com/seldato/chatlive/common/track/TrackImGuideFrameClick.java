/*
 * Click event im_guide_frame_click with isRealTime true and a single public String field type,
 * initialised to "" so an unset value stays empty.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "im_guide_frame_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackImGuideFrameClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String type = "";
}
