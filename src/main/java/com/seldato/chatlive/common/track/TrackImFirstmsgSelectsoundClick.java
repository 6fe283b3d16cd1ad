/*
 * Event type carrying no instance data, tagged with id im_firstmsg_selectsound_click, a Click log
 * type and the isRealTime flag set.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "im_firstmsg_selectsound_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackImFirstmsgSelectsoundClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
