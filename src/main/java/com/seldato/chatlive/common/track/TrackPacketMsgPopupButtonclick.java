/*
 * Empty Serializable type tagged by @Track as event packet_msg_popup_buttonclick, a Click log with
 * isRealTime set; static changeQuickRedirect is not part of serialized state.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "packet_msg_popup_buttonclick", md_etype = LogType.Click, isRealTime = true)
public class TrackPacketMsgPopupButtonclick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
