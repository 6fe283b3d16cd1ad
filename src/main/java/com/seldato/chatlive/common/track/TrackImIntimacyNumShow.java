/*
 * Event type with no instance data; @Track names event im_intimacy_num_show with log type Visit
 * and isRealTime true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "im_intimacy_num_show",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackImIntimacyNumShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
