/*
 * Serializable event record tagged by @Track for liveoverpage_otherslive_show, typed Batch with
 * the real-time flag set; uid and num are both Strings that default to empty, so callers pass them
 * as text.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "liveoverpage_otherslive_show", md_etype = LogType.Batch, isRealTime = true)
public class TrackLiveoverpageOthersliveShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String uid = "";
    public String num = "";
}
