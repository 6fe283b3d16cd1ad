/*
 * Empty serializable event type tagged by @Track as a real-time Click event "goddes_attest_click".
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "goddes_attest_click", md_etype = LogType.Click, isRealTime = true)
public class TrackGoddesAttestClick implements Serializable {
}
