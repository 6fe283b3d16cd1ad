/*
 * Serializable event type with no instance fields; @Track gives id im_firstmsg_popup_show, log
 * type Visit and isRealTime true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "im_firstmsg_popup_show",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackImFirstmsgPopupShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
