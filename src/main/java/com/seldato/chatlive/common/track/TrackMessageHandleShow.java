/*
 * Field-less Batch event record for message_handle_show; its @Track annotation sets the real-time
 * flag to true, unlike the matching click record.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "message_handle_show", md_etype = LogType.Batch, isRealTime = true)
public class TrackMessageHandleShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
