/*
 * Field-free Serializable marker; @Track declares event profile_intimacy_show as a Visit log with
 * isRealTime true, and the static field stays outside serialized state.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "profile_intimacy_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackProfileIntimacyShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
