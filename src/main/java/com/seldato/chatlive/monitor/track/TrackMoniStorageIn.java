/*
 * Holds internal-storage figures: partition total and available with their unit, a file_array
 * string, and the app's cache, data and code sizes. All of them are text defaulting to empty, and
 * the class carries no Track annotation.
 */
package com.seldato.chatlive.monitor.track;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class TrackMoniStorageIn implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    //分区总大小
    public String total = "";
    //分区可用大小
    public String available = "";
    //单位
    public String unit = "";

    public String file_array = "";
    //当前应用缓存空间占用
    public String app_cache_size = "";
    //当前应用数据空间占用
    public String app_data_size = "";
    //当前应用安装空间占用
    public String app_code_size = "";
}
