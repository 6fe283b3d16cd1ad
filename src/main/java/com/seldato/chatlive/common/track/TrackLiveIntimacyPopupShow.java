/*
 * Has no fields; @Track gives event live_intimacy_popup_show the type LogType.Batch, with
 * isRealTime true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "live_intimacy_popup_show", md_etype = LogType.Batch, isRealTime = true)
public class TrackLiveIntimacyPopupShow implements Serializable {
}
