/*
 * Empty serializable class carrying @Track event intimacy_popup_show as a real-time Visit log.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "intimacy_popup_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackIntimacyPopupShow implements Serializable {
}
