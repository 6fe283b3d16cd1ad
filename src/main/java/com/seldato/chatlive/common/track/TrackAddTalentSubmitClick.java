/*
 * Tracking event "add_talent_submit_click", logged as a click and flagged real-time, carrying the
 * talent string field.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "add_talent_submit_click", md_etype = LogType.Click, isRealTime = true)
public class TrackAddTalentSubmitClick implements Serializable {
    public String talent;
}
