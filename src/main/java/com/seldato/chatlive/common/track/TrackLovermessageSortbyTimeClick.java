/*
 * Click event record for lovermessage_sortby_time_click, flagged real-time by @Track; its
 * only_online String defaults to empty, so an unset value is sent as text, not null.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "lovermessage_sortby_time_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLovermessageSortbyTimeClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String only_online = "";
}
