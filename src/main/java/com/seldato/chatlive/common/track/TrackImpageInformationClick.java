/*
 * Holds no data of its own; @Track declares it the impage_information_click event, type Click,
 * isRealTime true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "impage_information_click", md_etype = LogType.Click, isRealTime = true)
public class TrackImpageInformationClick implements Serializable {
}
