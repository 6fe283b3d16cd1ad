/*
 * Visit event record for male_callingpopup_show, flagged real-time by @Track; its popup_type field
 * defaults to an empty string and matches the click record's field name.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "male_callingpopup_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackMaleCallingpopupShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String popup_type = "";
}
