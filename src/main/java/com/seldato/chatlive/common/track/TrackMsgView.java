/*
 * Visit event record for msg_view, flagged real-time by @Track; its targetid String defaults to
 * empty, so an unset target is sent as text.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "msg_view", md_etype = LogType.Visit, isRealTime = true)
public class TrackMsgView implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String targetid = "";
}
