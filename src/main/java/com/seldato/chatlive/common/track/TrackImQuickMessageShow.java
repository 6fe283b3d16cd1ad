/*
 * Same shape as TrackImQuickMessageClick, but tagged im_quick_message_show with type Visit and
 * real-time.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "im_quick_message_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackImQuickMessageShow implements Serializable {
    /**
     * Empty by default until a caller assigns it.
     */
    public String type="";
}
