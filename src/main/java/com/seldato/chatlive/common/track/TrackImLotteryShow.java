/*
 * Empty event type for id im_lottery_show; @Track gives it log type Visit and the isRealTime flag
 * on, with no instance data.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "im_lottery_show",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackImLotteryShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
