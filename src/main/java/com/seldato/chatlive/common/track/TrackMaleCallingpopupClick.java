/*
 * Click event record for male_callingpopup_click, flagged real-time by @Track; its popup_type
 * field defaults to an empty string and shares its name with the show record.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "male_callingpopup_click", md_etype = LogType.Click, isRealTime = true)
public class TrackMaleCallingpopupClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String popup_type = "";
}
