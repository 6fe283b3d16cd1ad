/*
 * Declares event no_reply_click as a Click log with isRealTime true, with one instance field as
 * its serialized state.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "no_reply_click", md_etype = LogType.Click, isRealTime = true)
public class TrackNoReplyClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as an empty string, not null, so reading it before assignment never yields null.
     */
    public String type = "";
}
