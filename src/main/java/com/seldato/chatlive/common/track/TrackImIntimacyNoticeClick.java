/*
 * Click event im_intimacy_notice_click, isRealTime true, with one public String field type that
 * starts as "" so a caller that skips it leaves it empty.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "im_intimacy_notice_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackImIntimacyNoticeClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String type = "";
}
