/*
 * Field-less Batch event record for message_clear_show; its @Track annotation alone supplies the
 * id, the Batch type and the real-time flag.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "message_clear_show", md_etype = LogType.Batch, isRealTime = true)
public class TrackMessageClearShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
