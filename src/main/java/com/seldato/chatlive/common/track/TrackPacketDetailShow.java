/*
 * Declares event packet_detail_show as a Visit log with isRealTime true, holding a single instance
 * field as its serialized state.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "packet_detail_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackPacketDetailShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Initialised to an empty string rather than null, so it is non-null until a caller assigns
     * it.
     */
    public String type = "";
}
