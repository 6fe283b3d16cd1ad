/*
 * Empty event type whose @Track annotation names event im_notice_click with log type Click and
 * isRealTime true; no instance fields.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "im_notice_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackImNoticeClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
