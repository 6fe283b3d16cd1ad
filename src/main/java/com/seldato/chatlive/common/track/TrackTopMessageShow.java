/*
 * Fieldless Serializable class carrying only its annotation, which marks top_message_show as a
 * real-time Visit event.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "top_message_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackTopMessageShow implements Serializable{

}
