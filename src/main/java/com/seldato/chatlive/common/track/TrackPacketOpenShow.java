/*
 * Field-free Serializable marker whose @Track annotation declares event packet_open_show as a
 * Visit log with isRealTime true; the static field stays outside serialization.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "packet_open_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackPacketOpenShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
