/*
 * Event type with no instance data, annotated with id im_firstmsg_doublecheck_click, a Click log
 * type and the isRealTime flag turned on.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "im_firstmsg_doublecheck_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackImFirstmsgDoublecheckClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
