/*
 * Tracking event "click_msg_send_button", logged as a click and flagged real-time, carrying the
 * targetid string field.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "click_msg_send_button", md_etype = LogType.Click, isRealTime = true)
public class TrackClickMsgSendButton implements Serializable {
    public String targetid;
}
