/*
 * Empty event type annotated with id homepage_top_remind_click, a Click log type and isRealTime
 * true; only the static redirect field is declared.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "homepage_top_remind_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackHomepageTopRemindClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
