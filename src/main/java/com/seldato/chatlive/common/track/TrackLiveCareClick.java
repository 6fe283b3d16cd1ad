/*
 * Empty class whose @Track annotation sets event live_care_click, type Click, and isRealTime true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "live_care_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLiveCareClick implements Serializable {
}
