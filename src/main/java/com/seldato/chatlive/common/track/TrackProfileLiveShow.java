/*
 * Has no instance state; @Track declares event profile_live_show as a Batch log, unlike the Visit
 * or Click types elsewhere, with isRealTime still true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "profile_live_show", md_etype = LogType.Batch, isRealTime = true)
public class TrackProfileLiveShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
