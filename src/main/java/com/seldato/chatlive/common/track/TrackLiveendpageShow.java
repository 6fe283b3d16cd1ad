/*
 * Empty class tagged by @Track as event liveendpage_show with LogType.Batch, real-time.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "liveendpage_show", md_etype = LogType.Batch, isRealTime = true)
public class TrackLiveendpageShow implements Serializable {
}
