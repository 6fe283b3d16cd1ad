/*
 * Real-time event voicerecording_done with no fields, logged as a Visit rather than a Click; only
 * its annotation defines it.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "voicerecording_done",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackVoicerecordingDone implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TrackVoicerecordingDone() {
    }
}
