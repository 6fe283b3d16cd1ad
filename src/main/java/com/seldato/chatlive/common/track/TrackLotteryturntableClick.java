/*
 * Field-less Click event record for lotteryturntable_click; the @Track annotation alone supplies
 * its id, type and real-time flag, so instances carry no payload.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "lotteryturntable_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLotteryturntableClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
