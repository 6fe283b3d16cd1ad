/*
 * Empty Serializable type whose @Track annotation names event packet_sendentry_click as a Click
 * log with isRealTime set; its static field is not part of serialized state.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "packet_sendentry_click", md_etype = LogType.Click, isRealTime = true)
public class TrackPacketSendentryClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
