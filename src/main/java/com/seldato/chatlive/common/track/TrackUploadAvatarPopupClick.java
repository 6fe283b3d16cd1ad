/*
 * Real-time click event upload_avatar_popup_click with a single type string that callers set
 * before logging.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "upload_avatar_popup_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackUploadAvatarPopupClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Empty by default, so an unset type stays a string instead of null.
     */
    public String type = "";
    public TrackUploadAvatarPopupClick() {
    }
}
