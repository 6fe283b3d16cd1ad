/*
 * Has no instance state; @Track alone declares event packet_sendbutton_click as a Click log with
 * isRealTime true, and the static changeQuickRedirect field is never serialized.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "packet_sendbutton_click", md_etype = LogType.Click, isRealTime = true)
public class TrackPacketSendbuttonClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
