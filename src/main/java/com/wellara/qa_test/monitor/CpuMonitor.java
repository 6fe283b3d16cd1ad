package com.wellara.qa_test.monitor;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * 功能：获取进程 CPU 占用（%）
 * The process's CPU time (/proc/pid/stat utime + stime, 100 ticks a second) used since the
 * previous call, over the wall time since then and the number of cores.
 */
public class CpuMonitor {
    private static final CpuMonitor instance = new CpuMonitor();
    private long lastTicks = -1;
    private long lastTimeMs;

    public static CpuMonitor getInstance() {
        return instance;
    }

    public void init() {
        lastTicks = -1;
    }

    public synchronized String getCpuUsage(String pid) {
        long ticks = readTicks(pid);
        long now = SystemClock.elapsedRealtime();
        double usage = 0d;
        if (ticks >= 0 && lastTicks >= 0 && now > lastTimeMs) {
            double cpuMs = (ticks - lastTicks) * 10d;
            usage = cpuMs * 100d / ((now - lastTimeMs) * Runtime.getRuntime().availableProcessors());
        }
        lastTicks = ticks;
        lastTimeMs = now;
        return String.format(Locale.US, "%.1f", usage);
    }

    private static long readTicks(String pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"))) {
            String line = reader.readLine();
            // fields after the ")" that ends the process name: state is the 1st, utime the 12th
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (Exception e) {
            return -1;
        }
    }
}
