/*
 * Empty Serializable type tagged by @Track as event one_to_one_videocall, a Click log with
 * isRealTime true; its static field is not serialized.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "one_to_one_videocall", md_etype = LogType.Click, isRealTime = true)
public class TrackOneToOneVideocall implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
