/*
 * Real-time Visit event upload_avatar_popup_show with no payload fields; the @Track annotation
 * alone carries the event id, log type and real-time flag.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "upload_avatar_popup_show",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackUploadAvatarPopupShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TrackUploadAvatarPopupShow() {
    }
}
