/*
 * Describes the moni_ram Quality event, which is flagged for real-time sending. Memory is split
 * into four groups (total, dalvik, native and other), each with a max, min and average field, plus
 * the page and a background flag. All fourteen fields are Strings that default to empty, so every
 * figure has to be converted to text before the event is filled.
 */
package com.seldato.chatlive.monitor.track;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

@Track(md_eid = "moni_ram", md_etype = LogType.Quality, isRealTime = true)
public class TrackMoniRam implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    //应用总内存占用最大值
    public String max_app_total = "";
    //应用总内存占用最小值
    public String min_app_total = "";
    //应用总内存占用平均值
    public String avg_app_total = "";

    //应用dalvik内存最大值
    public String max_app_dalvik = "";
    //应用dalvik内存最小值
    public String min_app_dalvik = "";
    //应用dalvik内存平均值
    public String avg_app_dalvik = "";

    //应用native内存最大值
    public String max_app_native = "";
    //应用native内存最小值
    public String min_app_native = "";
    //应用native内存平均值
    public String avg_app_native = "";

    //应用其他占用最大值
    public String max_app_other = "";
    //应用其他占用最小值
    public String min_app_other = "";
    //应用其他占用平均值
    public String avg_app_other = "";


    //当前页面
    public String page = "";
    //是否在后台
    public String is_back = "";

}
