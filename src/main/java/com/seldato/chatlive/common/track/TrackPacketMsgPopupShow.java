/*
 * Carries no instance data: @Track declares event packet_msg_popup_show as a Visit log with
 * isRealTime true, and its static field is never serialized.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "packet_msg_popup_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackPacketMsgPopupShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
