/*
 * Stand-in for netease LDNetDiagnose's traceroute (not served by any registry).
 * It has no native tracer, so isCTrace is not used: each hop is a "ping -c 1 -t TTL" from the
 * system ping tool, up to 30 hops or until the host answers. Runs on the calling thread.
 */
package com.netease;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LDNetTraceRoute {
    private static final int MAX_HOPS = 30;
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([0-9a-fA-F.:]+)");
    private static final Pattern TIME = Pattern.compile("time=([0-9.]+ ?ms)");
    private static LDNetTraceRoute instance;

    public interface LDNetTraceRouteListener {
        void OnNetTraceUpdated(String log);

        void OnNetTraceFinished();
    }

    /** Whether to use the native tracer; the stand-in has none. */
    public boolean isCTrace = true;
    private LDNetTraceRouteListener listener;

    public static synchronized LDNetTraceRoute getInstance() {
        if (instance == null) {
            instance = new LDNetTraceRoute();
        }
        return instance;
    }

    /** null detaches the listener. */
    public void initListenter(LDNetTraceRouteListener listener) {
        this.listener = listener;
    }

    public void startTraceRoute(String host) {
        for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
            String out;
            try {
                Process p = new ProcessBuilder("ping", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), host)
                        .redirectErrorStream(true).start();
                StringBuilder sb = new StringBuilder();
                try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                    String line;
                    while ((line = r.readLine()) != null) {
                        sb.append(line).append('\n');
                    }
                }
                p.waitFor();
                out = sb.toString();
            } catch (IOException e) {
                update("traceroute failed: " + e.getMessage());
                break;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            Matcher from = FROM.matcher(out);
            Matcher time = TIME.matcher(out);
            if (time.find()) {
                update(ttl + "\t" + (from.find() ? from.group(1) : host) + "\t" + time.group(1));
                break;
            } else if (from.find()) {
                update(ttl + "\t" + from.group(1));
            } else {
                update(ttl + "\t***");
            }
        }
        LDNetTraceRouteListener l = listener;
        if (l != null) {
            l.OnNetTraceFinished();
        }
    }

    private void update(String log) {
        LDNetTraceRouteListener l = listener;
        if (l != null) {
            l.OnNetTraceUpdated(log);
        }
    }
}
