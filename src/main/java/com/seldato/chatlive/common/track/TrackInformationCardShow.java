/*
 * Field-less class whose @Track annotation gives event id information_card_show, type Visit, and
 * isRealTime true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "information_card_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackInformationCardShow implements Serializable {
}
