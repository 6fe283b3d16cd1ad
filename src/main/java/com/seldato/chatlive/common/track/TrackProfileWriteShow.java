/*
 * Empty Serializable type whose @Track annotation names event profile_write_show as a Visit log
 * with isRealTime true; its static field is never serialized.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "profile_write_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackProfileWriteShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
