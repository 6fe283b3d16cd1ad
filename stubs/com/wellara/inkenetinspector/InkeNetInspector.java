/*
 * Stand-in for the network inspector (a JNI wrapper around libInkeNetInspector, a native library
 * that is not in the tree). There is no native inspector, so nothing is measured: each request is
 * answered at once, on a worker thread, with one finished result saying so (one per host for ping).
 */
package com.wellara.inkenetinspector;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InkeNetInspector {
    public enum InkeInspectorType {
        CpuFreq, Ping, HttpDownload, MetricBandwidth
    }

    /** Receives results; finished marks the last result of a request. */
    public interface InspectorListener {
        void onResult(String result, InkeInspectorType type, boolean finished, InkeNetInspector inspector, Object extra);
    }

    private static volatile boolean libraryEnabled;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final StringBuilder log = new StringBuilder();
    private InspectorListener listener;
    private Object extra;

    /** Whether the native library may be used; there is none here. */
    public static void setLibraryEnable(boolean enable) {
        libraryEnabled = enable;
    }

    /** Sets the listener and the object handed back with each result. */
    public void setListener(InspectorListener listener, Object extra) {
        this.listener = listener;
        this.extra = extra;
    }

    /** Opens a session. */
    public void openSession() {
        synchronized (log) {
            log.setLength(0);
        }
    }

    /** CPU frequency. */
    public void startCpuFreq() {
        answer(InkeInspectorType.CpuFreq, "CPU: not measured");
    }

    /** Pings each host count times, interval apart. */
    public void startPing(List<String> hosts, int count, int interval) {
        for (String host : hosts) {
            answer(InkeInspectorType.Ping, host + ": not measured");
        }
    }

    /** Downloads url, limited to maxSpeed, maxDataSize and maxDuration. */
    public void startHttpDownload(String url, int maxSpeed, int maxDataSize, int maxDuration) {
        answer(InkeInspectorType.HttpDownload, url + ": not measured");
    }

    /** Measures the bandwidth to an iperf server. */
    public void startMetricBandwidth(String ip) {
        answer(InkeInspectorType.MetricBandwidth, ip + ": not measured");
    }

    /** Closes the session; there is nothing running to stop. */
    public void closeSession() {
    }

    /** Everything reported in the session. */
    public String getResult() {
        synchronized (log) {
            return log.toString();
        }
    }

    private void answer(final InkeInspectorType type, String what) {
        final String result = what + " (no inspector library)";
        synchronized (log) {
            log.append(result).append('\n');
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(result, type, true, InkeNetInspector.this, extra);
                }
            }
        });
    }
}
