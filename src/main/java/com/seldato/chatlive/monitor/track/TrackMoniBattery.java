/*
 * Describes a battery event for the tracker: the Track annotation gives it id moni_battery,
 * Quality type and non-real-time sending. Every field is a String that starts empty, so unset
 * values hold empty text rather than null.
 */
package com.seldato.chatlive.monitor.track;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

@Track(md_eid = "moni_battery", md_etype = LogType.Quality, isRealTime = false)
public class TrackMoniBattery implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    //当前电量
    public String level = "";
    //总电量
    public String scale = "";
    //充电状态
    public String status = "";
    //是否在充电
    public String plugged = "";
    //电池温度
    public String temperature = "";
    //当前页面
    public String page = "";

    public String health = "";//电池健康状态
}
