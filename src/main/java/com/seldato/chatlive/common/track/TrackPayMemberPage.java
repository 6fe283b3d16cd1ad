/*
 * Empty Serializable type tagged by @Track as event pay_member_page, a Visit log with isRealTime
 * true; static changeQuickRedirect is not part of serialized state.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "pay_member_page", md_etype = LogType.Visit, isRealTime = true)
public class TrackPayMemberPage implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
