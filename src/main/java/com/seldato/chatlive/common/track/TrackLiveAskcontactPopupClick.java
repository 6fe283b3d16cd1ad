/*
 * Has no fields; @Track gives event live_askcontact_popup_click the type LogType.Batch rather than
 * Click, still real-time.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "live_askcontact_popup_click", md_etype = LogType.Batch, isRealTime = true)
public class TrackLiveAskcontactPopupClick implements Serializable {
}
