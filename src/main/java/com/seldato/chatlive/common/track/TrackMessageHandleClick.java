/*
 * Field-less Click event record for message_handle_click; its @Track annotation sets the real-time
 * flag to false, unlike the matching show record.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "message_handle_click", md_etype = LogType.Click, isRealTime = false)
public class TrackMessageHandleClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
