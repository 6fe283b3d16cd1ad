/*
 * Serializable Click event record for login_male_popup_passclick, flagged real-time by @Track; its
 * single type field defaults to an empty string, so an unset value is never null.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "login_male_popup_passclick", md_etype = LogType.Click, isRealTime = true)
public class TrackLoginMalePopupPassclick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String type = "";
}
