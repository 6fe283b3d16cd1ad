/*
 * Serializable CPU snapshot combining page, record time, background flag, core count, temperature
 * and an optional CpuInfo, rendered by toString as a multi-line report.
 */
package com.quavatro.ingkee.monitor.model.cpu;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * CPU总信息
 */
public class CpuModel implements Serializable {
    public String page;// 发生时当前activity,fragment页面
    public long recordTime;// 记录发生的时间
    public boolean isBackground;// 是否是后台运行
    public int coreSize;//核心数量
    public double temperature;//cpu温度
    public CpuInfo cpuInfo;//cpu信息

    /**
     * The date formatter is created per call, so no formatter state is shared between threads;
     * recordTime is read as epoch milliseconds, and hh gives a 12-hour clock without an AM/PM
     * marker, so 13:05 renders as 01:05.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        String dateStr = format.format(new Date(recordTime));
        buffer.append("CpuInfo(");
        buffer.append(page);
        buffer.append("|");
        buffer.append(dateStr);
        buffer.append("|");
        buffer.append(isBackground);
        buffer.append("):\n");
        buffer.append("\tCoreSize\t");
        buffer.append(coreSize);
        buffer.append("核\n");
        buffer.append("\tTemperature\t");
        buffer.append(temperature);
        buffer.append("°C\n");
        // The Detail section appears only when cpuInfo is set; its two-tab lines nest under the
        // one-tab lines above.
        if (cpuInfo != null) {
            buffer.append("\tDetail:\n");
            buffer.append(cpuInfo.toString());
        }
        return buffer.toString();
    }
}
