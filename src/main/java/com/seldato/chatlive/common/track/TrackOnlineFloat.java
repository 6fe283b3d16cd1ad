/*
 * Carries no instance data: @Track declares event online_float as a Click log with isRealTime set,
 * and static changeQuickRedirect is never part of serialized state.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "online_float", md_etype = LogType.Click, isRealTime = true)
public class TrackOnlineFloat implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
