/*
 * Fieldless Serializable class carrying only its annotation, which marks tab_new as a real-time
 * Click event.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "tab_new", md_etype = LogType.Click, isRealTime = true)
public class TrackTabNew implements Serializable{

}
