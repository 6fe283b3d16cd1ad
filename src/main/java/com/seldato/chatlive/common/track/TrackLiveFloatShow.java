/*
 * Empty class tagged by @Track as event live_float_show with LogType.Action, real-time.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "live_float_show", md_etype = LogType.Action, isRealTime = true)
public class TrackLiveFloatShow implements Serializable {
}
