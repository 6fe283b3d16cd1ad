/*
 * Has no instance state; its @Track annotation declares event packet_list_show as a Visit log with
 * isRealTime true, and the static field is never serialized.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "packet_list_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackPacketListShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
