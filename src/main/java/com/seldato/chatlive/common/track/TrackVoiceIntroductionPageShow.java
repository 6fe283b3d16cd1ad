/*
 * Real-time Visit event voice_introduction_page_show; it declares no instance fields, so its
 * @Track id, log type and real-time flag are all it carries.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "voice_introduction_page_show",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackVoiceIntroductionPageShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TrackVoiceIntroductionPageShow() {
    }
}
