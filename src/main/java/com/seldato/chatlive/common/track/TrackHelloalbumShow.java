/*
 * Empty serializable event type tagged by @Track as a real-time Visit event "helloalbum_show".
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "helloalbum_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackHelloalbumShow implements Serializable {
}
