/*
 * Empty serializable event type tagged by @Track as a real-time Visit event "floater_index_show".
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "floater_index_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackFloaterIndexShow implements Serializable {
}
