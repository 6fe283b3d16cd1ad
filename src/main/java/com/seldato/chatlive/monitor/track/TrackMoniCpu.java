/*
 * Describes the moni_cpu Quality event, which is flagged for real-time sending. Every reading,
 * including core count and temperatures, is a String starting empty, so numbers have to be turned
 * into text before they are set.
 */
package com.seldato.chatlive.monitor.track;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

@Track(md_eid = "moni_cpu", md_etype = LogType.Quality, isRealTime = true)
public class TrackMoniCpu implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    //CPU核数
    public String core = "";

    //CPU最高温度
    public String max_temperature = "";

    //CPU最低温度
    public String min_temperature = "";
    //当前页面
    public String page = "";
    //是否在后台
    public String is_back = "";
    //CPU负载
    public String rate = "";
}
