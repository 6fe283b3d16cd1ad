/*
 * Visit event impage_show, marked real-time, with one type string.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "impage_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackImpageShow implements Serializable {
    /**
     * Initialised empty, so it is not null after construction.
     */
    public String type="";
}
