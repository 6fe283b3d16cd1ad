/*
 * Has no fields; @Track tags event live_askcontact_popup_show with LogType.Batch and isRealTime
 * true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "live_askcontact_popup_show", md_etype = LogType.Batch, isRealTime = true)
public class TrackLiveAskcontactPopupShow implements Serializable {
}
