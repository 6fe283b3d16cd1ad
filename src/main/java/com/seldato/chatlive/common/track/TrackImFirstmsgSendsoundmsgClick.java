/*
 * Serializable event type with no instance fields; @Track names event
 * im_firstmsg_sendsoundmsg_click with log type Click and isRealTime true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "im_firstmsg_sendsoundmsg_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackImFirstmsgSendsoundmsgClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
