/*
 * Has no instance state; its @Track annotation alone declares event next_person as a Click log
 * with isRealTime true, and the static field is never serialized.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "next_person", md_etype = LogType.Click, isRealTime = true)
public class TrackNextPerson implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
