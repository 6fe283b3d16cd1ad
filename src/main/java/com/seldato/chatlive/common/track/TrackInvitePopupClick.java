/*
 * Real-time Click event invite_popup_click with one string field, type.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "invite_popup_click", md_etype = LogType.Click, isRealTime = true)
public class TrackInvitePopupClick implements Serializable {
    /**
     * Defaults to an empty string, so it is never null unless reassigned.
     */
    public String type = "";
}
