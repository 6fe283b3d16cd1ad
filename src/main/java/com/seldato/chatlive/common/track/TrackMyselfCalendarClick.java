/*
 * Click event record for myself_calendar_click, flagged real-time by @Track; its type field
 * defaults to an empty string, so an unset value is never null.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "myself_calendar_click", md_etype = LogType.Click, isRealTime = true)
public class TrackMyselfCalendarClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String type = "";
}
