/*
 * Field-less Click event record for msgclean_popup_buttonclick; its @Track annotation alone
 * supplies the id, the type and the real-time flag, with no payload.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "msgclean_popup_buttonclick", md_etype = LogType.Click, isRealTime = true)
public class TrackMsgcleanPopupButtonclick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
