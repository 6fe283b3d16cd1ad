/*
 * Holds external-storage figures: partition total, available and unit, cache and file directory
 * sizes, a file_array string and the app total. All are Strings starting empty, with no Track
 * annotation.
 */
package com.seldato.chatlive.monitor.track;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class TrackMoniStorageOut implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    //分区总大小
    public String total = "";
    //分区可用大小
    public String available = "";
    //单位
    public String unit = "";

    //Cache目录占用
    public String cache_size = "";
    //外部文件目录占用
    public String file_size = "";
    public String file_array = "";

    //应用总占用
    public String app_total = "";
}
