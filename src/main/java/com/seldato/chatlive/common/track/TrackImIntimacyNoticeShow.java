/*
 * Visit event im_intimacy_notice_show with isRealTime true and one String field type, starting as
 * "" so it holds an empty string until assigned.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "im_intimacy_notice_show",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackImIntimacyNoticeShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String type = "";
}
