/*
 * Carries no instance data: @Track marks it as event new_message_show, a Visit log with isRealTime
 * set, and its static field is never serialized.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "new_message_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackNewMessageShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
