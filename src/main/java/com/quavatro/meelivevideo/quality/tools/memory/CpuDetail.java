/*
 * Estimates this app's CPU share by sampling /proc/stat and the process's own /proc/<pid>/stat.
 * Both files stay open and the previous tick totals are kept in static fields, so each call
 * measures the interval since the previous call. The first call only records a baseline and
 * returns "0". A read or parse error returns the last computed rate, which is null until a rate
 * has been computed.
 */
package com.quavatro.meelivevideo.quality.tools.memory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.RandomAccessFile;

public class CpuDetail {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static RandomAccessFile appStatFile = null;
    private static RandomAccessFile procStatFile = null;
    private static Long lastCpuTime = null;
    private static Long lastAppCpuTime = null;
    private static String rate;

    /**
     * 获取CPU使用率（跟系统的猜测不精确）
     */
    public static String getCPURate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1451, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        new CpuDetail();
        try {
            // The files are opened once. Later calls reuse them and rewind to offset 0 so readLine
            // reads the freshly generated first line again.
            if (procStatFile == null || appStatFile == null) {
                procStatFile = new RandomAccessFile("/proc/stat", "r");
                appStatFile = new RandomAccessFile(
                        "/proc/" + android.os.Process.myPid() + "/stat", "r");
            } else {
                procStatFile.seek(0L);
                appStatFile.seek(0L);
            }

            String procStatString = procStatFile.readLine();
            String appStatString = appStatFile.readLine();
            String[] procStats = procStatString.split(" ");
            String[] appStats = appStatString.split(" ");
            // The aggregate "cpu" line has two spaces after its label, so index 1 is empty and
            // indices 2 to 8 are the user, nice, system, idle, iowait, irq and softirq ticks.
            long cpuTime = Long.parseLong(procStats[2]) + Long.parseLong(procStats[3]) + Long.parseLong(
                    procStats[4]) + Long.parseLong(procStats[5]) + Long.parseLong(procStats[6]) + Long.parseLong(
                    procStats[7]) + Long.parseLong(procStats[8]);
            // Indices 13 and 14 are the process's user and kernel CPU ticks (utime, stime).
            long appTime = Long.parseLong(appStats[13]) + Long.parseLong(appStats[14]);


            if (lastCpuTime == null && lastAppCpuTime == null) {
                lastCpuTime = cpuTime;
                lastAppCpuTime = appTime;
                return "0";
            }

            // If total ticks have not grown, dividing would fail or go negative, so the code takes
            // a new baseline instead.
            if (lastCpuTime >= cpuTime) {

                lastCpuTime = cpuTime;
                lastAppCpuTime = appTime;
                return "0";
            }


            // Integer percent, truncated: the app gained 30 ticks while the system gained 600, so
            // 30*100/600 gives "5".
            rate = String.valueOf((appTime - lastAppCpuTime) * 100L / (cpuTime - lastCpuTime));
            lastCpuTime = cpuTime;
            lastAppCpuTime = appTime;

        } catch (Throwable ex) {
            // on read or parse failure, fall back to the last known rate
        }

        return rate;
    }


}
