/*
 * Describes the moni_buff Quality event, which is flagged for real-time sending; both the page and
 * intervals fields start as empty strings.
 */
package com.seldato.chatlive.monitor.track;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

@Track(md_eid = "moni_buff", md_etype = LogType.Quality, isRealTime = true)
public class TrackMoniBuff implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    //当前页面
    public String page = "";
    //卡顿间隔
    public String intervals = "";
}
