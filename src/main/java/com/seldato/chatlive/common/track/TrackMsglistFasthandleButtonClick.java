/*
 * Field-less Click event record for msglist_fasthandle_button_click; its @Track annotation alone
 * supplies the id, the type and the real-time flag, with no payload.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "msglist_fasthandle_button_click", md_etype = LogType.Click, isRealTime = true)
public class TrackMsglistFasthandleButtonClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
