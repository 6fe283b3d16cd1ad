/*
 * Serializable event type with no instance data; @Track sets id im_newlottery_show, a Visit log
 * type and isRealTime true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "im_newlottery_show",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackImNewlotteryShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
