/*
 * Serializable CPU sample holding CPU time, app time, a rate string and a map of per-core data.
 */
package com.quavatro.ingkee.monitor.model.cpu;

import java.io.Serializable;
import java.util.HashMap;

/**
 * CPU信息<br>
 */
public class CpuInfo implements Serializable {

    public long cpuTime;
    public long appTime;
    public String rate;
    public HashMap<String, CpuCore> cpuInfo;

    /**
     * Emits three lines indented with two tabs for cpuTime, appTime and rate; the per-core map is
     * not included.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\t\tCpuTime\t");
        buffer.append(cpuTime);
        buffer.append("\n");
        buffer.append("\t\tAppTime\t");
        buffer.append(appTime);
        buffer.append("\n");
        buffer.append("\t\tRate\t");
        buffer.append(rate);
        buffer.append("\n");
        return buffer.toString();
    }
}
