/*
 * Empty event type whose @Track annotation sets id im_firstmsg_record_click, log type Click and
 * isRealTime true; only the static redirect field exists.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "im_firstmsg_record_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackImFirstmsgRecordClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
