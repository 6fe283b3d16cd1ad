/*
 * Click event record for lovermessage_only_view_online_click, flagged real-time; sort_by and
 * only_online are plain Strings defaulting to empty, so any flag or sort choice must be passed as
 * text.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "lovermessage_only_view_online_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLovermessageOnlyViewOnlineClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String sort_by = "";
    public String only_online = "";
}
