/*
 * Real-time Visit event invite_popup_show with one string field, type.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "invite_popup_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackInvitePopupShow implements Serializable {
    /**
     * Defaults to an empty string, so it is never null unless reassigned.
     */
    public String type="";
}
