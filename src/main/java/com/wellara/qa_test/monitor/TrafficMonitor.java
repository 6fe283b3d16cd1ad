/*
 * Samples per-UID byte counters from TrafficStats and turns the change between consecutive calls
 * into running totals and speeds, all in kilobytes. The same rates array is returned and updated
 * on every call, so callers see it change.
 */
package com.wellara.qa_test.monitor;

import android.net.TrafficStats;

/**
 * 功能：利用TrafficStats监控流量
 * 输出 返回4个值
 * 上行流量   KB
 * 下行流量   KB
 * 上行网速   KB/s
 * 下行网速   KB/s
 */
public class TrafficMonitor {

    static String TAG = "perf__";
    private static TrafficMonitor instance;
    //上/下行总流量
    private long baseTxBytes = 0L, baseRxBytes = 0L,
            lastTxBytes = 0L, lastRxBytes = 0L;
    private long lastSampleTime = 0L;
    private double[] rates = new double[]{0d, 0d, 0d, 0d};

    public static TrafficMonitor getInstance() {
        if (instance == null) {
            synchronized (TrafficMonitor.class) {
                if (instance == null) {
                    instance = new TrafficMonitor();
                }
            }
        }
        return instance;
    }



    public double[] getTrafficRates(int pid) {
        long currentTime = System.currentTimeMillis();
        long[] uidBytes = readUidBytes(pid);

        // The first call only records a baseline and returns zeros. Later calls add the byte
        // difference to the totals in slots 0 and 1 and set speeds in slots 2 and 3: 51200 bytes
        // sent over 2000 ms adds 50 KB and gives 25 KB/s.
        if (lastSampleTime != 0) {
            //上行流量 KB
            rates[0] += (uidBytes[0] - lastTxBytes) * 1.0 / 1024;
            //下行流量 KB
            rates[1] += (uidBytes[1] - lastRxBytes) * 1.0 / 1024;
            //上行网速 KB/s
            rates[2] = (uidBytes[0] - lastTxBytes) * 1000.0 / 1024 / (currentTime - lastSampleTime);
            //下行网速 KB/s
            rates[3] = (uidBytes[1] - lastRxBytes) * 1000.0 / 1024 / (currentTime - lastSampleTime);
        }
        lastSampleTime = currentTime;
        lastTxBytes = uidBytes[0];
        lastRxBytes = uidBytes[1];
        return rates;
    }

    private long[] readUidBytes(int pid) {
        return new long[]{
                TrafficStats.getUidTxBytes(pid),
                TrafficStats.getUidRxBytes(pid)};
    }


}
