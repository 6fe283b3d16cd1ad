/*
 * Empty event type for id homepage_topad_lottery_click; @Track sets a Click log type and
 * isRealTime true, and no instance data is declared.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "homepage_topad_lottery_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackHomepageTopadLotteryClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
