/*
 * Event type with no instance fields, annotated with id im_newlottery_click, log type Click and
 * isRealTime true, apart from im_lottery_click.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "im_newlottery_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackImNewlotteryClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
