/*
 * Measures round-trip time to a server in the background by running the system ping command and
 * reporting the average to SDKToolkit.completePing. Each call queues one task on a shared pool of
 * nine threads named PingLite0, PingLite1 and so on; extra tasks wait in the pool's queue. The
 * task reads the command's output and pulls the integer part of the average from the summary line.
 * If the output has no summary or an IOException occurs, nothing is reported.
 */
package com.quavatro.meelivevideo.utilities;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingLite {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void ping(final String ip) {
        if (PatchProxy.proxy(new Object[]{ip}, null, changeQuickRedirect, true, 1486, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        cachedThreadPool.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1485, new Class[0], Void.class).isSupported) {
                    return;
                }

                // the address is passed as a single argument so it cannot add options to the command
                String[] cmd = {"ping", "-c", "4", "-t", "128", ip};
                try {
                    // The option -c 4 sends four echo requests, and -t 128 sets the TTL.
                    Process process = Runtime.getRuntime().exec(cmd);
                    BufferedReader resultReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    // Lines are joined with no separator, so the summary pattern below must match
                    // across what were line breaks.
                    String stringBuffer = "";
                    long beginTime = System.currentTimeMillis();
                    String line;
                    while ((line = resultReader.readLine()) != null) {
                        stringBuffer += line;
                        // The 6-second limit is checked only after a line arrives, so a readLine
                        // that blocks is not cut short. When the limit trips, the rest of the
                        // output is left unread and the process is destroyed.
                        if (System.currentTimeMillis() - beginTime > 6000) {
                            break;
                        }
                    }
                    resultReader.close();
                    process.destroy();
                    if (stringBuffer.contains("min/avg/max")) {
                        // captures the integer part of the average round-trip time
                        String reg = "(?<=min/avg/max)(?:\\D+)(?:[\\d.]+)/([\\d]+)\\.(?:\\d*)/(?:[\\d.]+)/";
                        Pattern pattern = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(stringBuffer);
                        // For "rtt min/avg/max/mdev = 10.123/25.456/40.789/5.000 ms", the pattern
                        // skips "/mdev = ", passes 10.123, captures 25 and reports "25". An
                        // average with no decimal point does not match, so nothing is reported.
                        if (matcher.find()) {
                            int goupctt = matcher.groupCount();
                            // groupCount counts the pattern's capturing groups, not the ones that
                            // matched, so it is 1 whenever find succeeds.
                            if (goupctt == 1) {
                                SDKToolkit.completePing(ip, matcher.group(1));
                            }
                        }

                    }
                } catch (IOException e) {
                    // A failure only prints a stack trace; completePing is not called.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * newFixedThreadPool keeps at most nine threads and an unbounded task queue, so bursts of
     * pings wait their turn instead of failing.
     */
    static ExecutorService cachedThreadPool = Executors.newFixedThreadPool(9, new ThreadFactory() {
        public static ChangeQuickRedirect changeQuickRedirect;
        AtomicInteger atomic = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 1484, new Class[]{Runnable.class}, Thread.class);
            if (proxy.isSupported) {
                return (Thread) proxy.result;
            }
            // The atomic counter gives each pool thread a distinct numbered name.
            return new Thread(r, "PingLite" + atomic.getAndIncrement());
        }
    });
}
