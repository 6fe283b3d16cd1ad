/*
 * Has no instance state; @Track alone declares event no_reply_show as a Visit log with isRealTime
 * true, and the static field is never serialized.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "no_reply_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackNoReplyShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
