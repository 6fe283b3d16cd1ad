/*
 * Periodically samples the current process's Java heap, thread count, PSS memory, open file
 * descriptors and kernel limits, logs every value, and sends them as one TrackThreadCountData
 * event. getInstance hands out a lazily created singleton. start schedules a Timer whose task
 * calls dumpRuntimeInfo, which builds the event through buildTrackData. buildExtra fills a
 * ProcInfo from files under /proc. Calling start again replaces the running timer, and stop
 * cancels it. Each method first asks PatchProxy, and when the result is supported it returns that
 * result instead of running its own body.
 */
package com.seldato.chatlive.base.memory;

import android.os.Process;
import android.text.TextUtils;

import com.seldato.chatlive.monitor.track.TrackThreadCountData;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.android.Networks;
import com.quavatro.ingkee.base.utils.io.StreamUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.monitor.memory.ProcessMemoryReader;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class RuntimeDumper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String dumpTime;
    private static RuntimeDumper instance = null;
    private static final Object lock = new Object();
    /**
     * Current schedule; it is null before start and after stop.
     */
    private Timer timer = null;

    private RuntimeDumper() {
    }

    public static RuntimeDumper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2494, new Class[0], RuntimeDumper.class);
        if (proxy.isSupported) {
            return (RuntimeDumper) proxy.result;
        }
        // The unlocked check skips the lock once the instance exists. The second check inside the
        // lock keeps two racing first callers from each creating an instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RuntimeDumper();
                }
            }
        }
        return instance;
    }

    /**
     * Restarts periodic dumping from scratch; the first run comes 10 seconds after the call.
     */
    public void start(int intervalSeconds) {
        if (PatchProxy.proxy(new Object[]{new Integer(intervalSeconds)}, this, changeQuickRedirect, false, 2495, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(System.currentTimeMillis());
        this.dumpTime = sb.toString();
        // For example, start(0) or start(-5) both run every 90 seconds.
        if (intervalSeconds <= 0) {
            intervalSeconds = 90;
        }
        // A cancelled java.util.Timer accepts no new tasks, so the old one is cancelled and a
        // fresh Timer is created. This leaves only one schedule running.
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
            this.timer = null;
        }
        this.timer = new Timer();
        // The first dump runs 10 seconds after start, then repeats every intervalSeconds seconds;
        // with intervalSeconds = 90 the period is 90000 ms.
        this.timer.schedule(createTask(), 10000L, intervalSeconds * 1000);
    }

    /**
     * Returns a new TimerTask on every call because a TimerTask can be scheduled only once;
     * reusing one would make a second start throw IllegalStateException.
     */
    private TimerTask createTask() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2496, new Class[0], TimerTask.class);
        return proxy.isSupported ? (TimerTask) proxy.result : new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2510, new Class[0], Void.class).isSupported) {
                    return;
                }
                // Runs on the Timer's own background thread, not the caller's.
                RuntimeDumper.this.dumpRuntimeInfo();
            }
        };
    }

    public void startDefault() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2497, new Class[0], Void.class).isSupported) {
            return;
        }
        start(90);
    }

    /**
     * Timer-driven dumps pass source 1, so this path never adds a crash_time prefix to extra.
     */
    private void dumpRuntimeInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2498, new Class[0], Void.class).isSupported) {
            return;
        }
        TrackThreadCountData trackData = buildTrackData(1);
        Trackers.getInstance().sendTrackData(trackData);
    }

    /**
     * Numbers are stored as decimal strings by concatenating them with an empty string. Only
     * source 2 makes buildExtra prepend a crash timestamp.
     */
    private TrackThreadCountData buildTrackData(int source) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(source)}, this, changeQuickRedirect, false, 2499, new Class[]{Integer.class}, TrackThreadCountData.class);
        if (proxy.isSupported) {
            return (TrackThreadCountData) proxy.result;
        }
        TrackThreadCountData trackThreadCountData = new TrackThreadCountData();
        // Thread.activeCount estimates threads in the calling thread's group, here the Timer
        // thread's group. curThreads in extra carries the process-wide count from /proc.
        trackThreadCountData.thread_count = Thread.activeCount() + "";
        // The free, max and total values are Java heap sizes in bytes as reported by Runtime.
        trackThreadCountData.free_mem = Runtime.getRuntime().freeMemory() + "";
        trackThreadCountData.max_mem = Runtime.getRuntime().maxMemory() + "";
        trackThreadCountData.total_mem = Runtime.getRuntime().totalMemory() + "";
        trackThreadCountData.source = source + "";
        trackThreadCountData.extra = buildExtra(source == 2);
        ProcessMemoryReader.MemorySnapshot memorySnapshot = ProcessMemoryReader.readProcessMemory(AppContext.getContext(), Process.myPid());
        // When no snapshot is returned, the four PSS fields are left as they were and the event is
        // still sent.
        if (memorySnapshot != null) {
            trackThreadCountData.total_pss = String.valueOf(memorySnapshot.totalPss);
            trackThreadCountData.dalvik_pss = String.valueOf(memorySnapshot.dalvikPss);
            trackThreadCountData.native_pss = String.valueOf(memorySnapshot.nativePss);
            trackThreadCountData.other_pss = String.valueOf(memorySnapshot.otherPss);
        }
        IkLogger.info("--------DUMP RUNTIME INFO---------");
        IkLogger.info("(RUNTIME) thread_count: " + trackThreadCountData.thread_count);
        IkLogger.info("(RUNTIME) free_mem: " + trackThreadCountData.free_mem);
        IkLogger.info("(RUNTIME) max_mem: " + trackThreadCountData.max_mem);
        IkLogger.info("(RUNTIME) total_mem: " + trackThreadCountData.total_mem);
        IkLogger.info("(RUNTIME) source: " + trackThreadCountData.source);
        IkLogger.info("(RUNTIME) extra: " + trackThreadCountData.extra);
        IkLogger.info("(RUNTIME) total_pss: " + trackThreadCountData.total_pss);
        IkLogger.info("(RUNTIME) dalvik_pss: " + trackThreadCountData.dalvik_pss);
        IkLogger.info("(RUNTIME) native_pss: " + trackThreadCountData.native_pss);
        IkLogger.info("(RUNTIME) other_pss: " + trackThreadCountData.other_pss);
        // Network queries are guarded so that a failure only prints a stack trace and the
        // collected data is still returned.
        try {
            IkLogger.info("(RUNTIME) network isConnected: " + Networks.isConnected());
            IkLogger.info("(RUNTIME) network isAvailable: " + Networks.isAvailable());
            IkLogger.info("(RUNTIME) network isRoaming: " + Networks.isRoaming());
            IkLogger.info("(RUNTIME) network type: " + Networks.getNetworkType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trackThreadCountData;
    }

    /**
     * The result is an optional "crash_time:" plus the local time in yyyy-MM-dd HH:mm:ss, followed
     * directly by ProcInfo.toString. That string begins with a space, which separates the two
     * parts.
     */
    private String buildExtra(boolean withCrashTime) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Boolean(withCrashTime)}, this, changeQuickRedirect, false, 2504, new Class[]{Boolean.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        if (withCrashTime) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sb.append("crash_time:");
            sb.append(simpleDateFormat.format(new Date()));
        }
        // The three fields set here come from separate reads; readProcStatus then fills
        // curThreads, vmPeak and vmSize.
        ProcInfo procInfo = new ProcInfo();
        procInfo.maxFds = readMaxFds();
        procInfo.curFds = "" + countOpenFds();
        procInfo.maxThreads = "" + readThreadsMax();
        readProcStatus(procInfo);
        sb.append(procInfo.toString());
        return sb.toString();
    }

    private void readProcStatus(ProcInfo procInfo) {
        // A null procInfo returns without reading anything.
        if (PatchProxy.proxy(new Object[]{procInfo}, this, changeQuickRedirect, false, 2505, new Class[]{ProcInfo.class}, Void.class).isSupported || procInfo == null) {
            return;
        }
        String statusPath = "/proc/" + Process.myPid() + "/status";
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(statusPath);
            bufferedReader = new BufferedReader(fileReader, 2048);
            // Stops at end of file, where readLine gives null, or at the first empty line;
            // TextUtils.isEmpty treats both as empty.
            for (String readLine = bufferedReader.readLine(); !TextUtils.isEmpty(readLine); readLine = bufferedReader.readLine()) {
                // Matching is by substring, so any line containing a key is taken, and a later
                // match overwrites an earlier one. For example, "VmSize:   2048 kB" becomes
                // "VmSize:2048kB".
                if (readLine.contains("Threads")) {
                    procInfo.curThreads = readLine.replaceAll("\\s*", "");
                } else if (readLine.contains("VmPeak")) {
                    procInfo.vmPeak = readLine.replaceAll("\\s*", "");
                } else if (readLine.contains("VmSize")) {
                    procInfo.vmSize = readLine.replaceAll("\\s*", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both are closed quietly, so a failed open that left either one null still reaches
            // the end of the method.
            StreamUtils.closeQuietly(bufferedReader);
            StreamUtils.closeQuietly(fileReader);
        }
    }

    /**
     * Returns the first line of the system-wide thread limit file, or null if that file is empty,
     * or "exception" if reading fails. The finally block runs after the return value has been
     * taken.
     */
    private String readThreadsMax() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2506, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/proc/sys/kernel/threads-max");
            bufferedReader = new BufferedReader(fileReader, 2048);
            return bufferedReader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
            return "exception";
        } finally {
            StreamUtils.closeQuietly(bufferedReader);
            StreamUtils.closeQuietly(fileReader);
        }
    }

    /**
     * Returns an empty string when the "Max open files" row is absent or the limits file cannot be
     * read.
     */
    private String readMaxFds() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2507, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String limitsPath = "/proc/" + Process.myPid() + "/limits";
        String maxFds = "";
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(limitsPath);
            bufferedReader = new BufferedReader(fileReader, 2048);
            for (String readLine = bufferedReader.readLine(); !TextUtils.isEmpty(readLine); readLine = bufferedReader.readLine()) {
                if (readLine.contains("Max open files")) {
                    // The fourth column holds the soft limit
                    String[] parts = readLine.replaceAll(" +", " ").split(" ");
                    // Runs of spaces are collapsed first. For example, "Max open files  1024  4096
                    // files" splits into Max, open, files, 1024, 4096, files, so index 3 yields
                    // 1024.
                    if (parts != null && parts.length > 3) {
                        maxFds = parts[3];
                    }
                    // Only the first matching row is used.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(bufferedReader);
            StreamUtils.closeQuietly(fileReader);
        }
        return maxFds;
    }

    private int countOpenFds() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2508, new Class[0], Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        // Each entry in the fd directory is one open descriptor. A listing of 57 entries gives 57,
        // and a failed listing returns null, which is counted as 0.
        File[] fdFiles = new File("/proc/" + Process.myPid() + "/fd").listFiles();
        return fdFiles != null ? fdFiles.length : 0;
    }

    /**
     * Calling stop before start, or calling it twice, only clears a field that is already null.
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2509, new Class[0], Void.class).isSupported) {
            return;
        }
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }
        this.timer = null;
    }
}
