/*
 * Field-less class whose @Track annotation gives event id information_card_click, type Click, and
 * isRealTime true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "information_card_click", md_etype = LogType.Click, isRealTime = true)
public class TrackInformationCardClick implements Serializable {
}
