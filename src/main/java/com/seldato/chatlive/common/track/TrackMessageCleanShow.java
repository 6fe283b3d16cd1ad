/*
 * Field-less Batch event record for message_clean_show; its @Track annotation sets the real-time
 * flag to false, unlike the matching click record.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "message_clean_show", md_etype = LogType.Batch, isRealTime = false)
public class TrackMessageCleanShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
