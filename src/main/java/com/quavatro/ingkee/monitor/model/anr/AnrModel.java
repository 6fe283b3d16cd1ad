/*
 * Serializable record of an ANR time and stack trace, rendered by toString as the time followed by
 * the tab-indented trace.
 */
package com.quavatro.ingkee.monitor.model.anr;

import java.io.Serializable;

public class AnrModel implements Serializable {
    //anr发生的时间
    public long anrTime;
    //anr发生的线程堆栈
    public String anrStackTrace;

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("AnrTime:");
        buffer.append(anrTime);
        buffer.append("\n\t");
        buffer.append(anrStackTrace);
        return buffer.toString();
    }
}
