/*
 * Runs a chain of network checks and streams their output as log lines to a DiagnoseListener.
 * start logs device and network details and opens an inspector session. From then on, each step
 * starts the next from the inspector's finished callbacks: optional CPU frequency, ping, HTTP
 * downloads, bandwidth tests and trace route. A step with nothing configured hands over directly
 * to the next one. Queues and counters shared by these callbacks track which target runs next;
 * finish closes the session and reports the inspector's result. stop closes an unfinished session
 * and drops the listener so nothing more is reported.
 */
package com.quavatro.ingkee.network.diagnose.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.wellara.inkenetinspector.InkeNetInspector;
import com.quavatro.ingkee.base.utils.concurrent.ThreadPools;
import com.quavatro.ingkee.network.diagnose.util.DiagnoseUtils;
import com.netease.LDNetTraceRoute;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkDiagnoser {
    private DiagnoseListener listener;
    private Context context;
    private NetworkDiagnoseConfig config;
    private String userId;
    /**
     * Routes every inspector callback to dispatchResult; the finished flag marks the end of the
     * current test target or step.
     */
    private InkeNetInspector.InspectorListener inspectorListener = new InkeNetInspector.InspectorListener() {
        @Override
        public void onResult(String result, InkeNetInspector.InkeInspectorType type, boolean finished, InkeNetInspector inspector, Object extra) {
            dispatchResult(result, type, finished);
        }
    };
    private boolean stopped;//带宽检测已结束
    private boolean finished;//结束Inspector
    private InkeNetInspector inspector;
    /**
     * Ping lines collected per host until that host's finished result arrives; the key is "" when
     * no host name is found in a line.
     */
    final Map<String, StringBuilder> domainBuffers = new HashMap<>();
    //Inspector相关变量
    private int pendingPingCount = 0;
    /**
     * Non-empty hosts from ping_list, rebuilt on each startPing and used to tell which host a ping
     * line belongs to.
     */
    private ArrayList<String> pingHosts = new ArrayList<>();
    /**
     * Download targets not yet started; the head is removed when its test starts.
     */
    List<NetworkDiagnoseConfig.HttpList> downloadQueue = new ArrayList<>();
    /**
     * Bandwidth targets not yet started; the head is removed when its test starts.
     */
    private List<String> iperfQueue = new ArrayList<>();

    /**
     * @param userId 用户ID
     * @param config 诊断需要的配置
     */
    public NetworkDiagnoser(String userId, NetworkDiagnoseConfig config) {
        this.userId = userId;
        this.config = config;
    }

    /**
     * 开始诊断
     *
     * @param listener 诊断回调
     */
    public void start(DiagnoseListener listener) {
        // The listener is stored before the checks, so with no app context the run stops here
        // without onStart or any other callback.
        this.listener = listener;
        context = DiagnoseUtils.getAppContext();
        if (context == null) return;
        if (this.listener == null) return;
        this.listener.onStart();
        // Environment lines are queued before the inspector starts, so they come first in the log.
        logEnvironment();
        startInspector();
    }

    @SuppressLint("SimpleDateFormat")
    private void logEnvironment() {
        postLog("开始诊断...\n");
        postLog("诊断时间:" + new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss").format(new Date()) + "\n");
        postLog("应用版本:" + DiagnoseUtils.getVersionName(context) + "\n");
        postLog("应用版本号:" + DiagnoseUtils.getVersionCode(context) + "\n");

        postLog("用户ID:" + userId + "\n");

        postLog("机器类型:" + android.os.Build.MANUFACTURER + ":" + android.os.Build.BRAND + ":" + android.os.Build.MODEL + "\n");
        postLog("系统版本:" + android.os.Build.VERSION.RELEASE + "\n");
        postLog("机器ID:" + DiagnoseUtils.getDeviceId(context) + "\n");

        postLog("运营商:" + DiagnoseUtils.getNetworkOperator(context) + "\n");
        postLog("ISOCountryCode:" + DiagnoseUtils.getIsoCountryCode(context) + "\n");
        Pair<String, String> MCCAndMNC = DiagnoseUtils.getMccAndMnc(context);
        postLog("MobileCountryCode:" + MCCAndMNC.first + "\n");
        postLog("MobileNetworkCode:" + MCCAndMNC.second + "\n");
        String netType = DiagnoseUtils.getNetworkType(context);
        postLog("当前联网类型:" + netType + "\n");
        boolean netConnection = DiagnoseUtils.isNetworkConnected(context);
        // Without a connection, fixed placeholder DNS and IP values are logged instead of being
        // queried.
        if (netConnection) {
            postLog("当前是否联网:已联网" + "\n");
            postLog("本地DNS:" + DiagnoseUtils.getDns("dns1") + ","
                    + DiagnoseUtils.getDns("dns2") + "\n");
            // Only an exact "WIFI" type reads the Wi-Fi address and gateway; any other type falls
            // back to the general local IP.
            if ("WIFI".equals(netType)) {
                postLog("本地IP:" + DiagnoseUtils.getWifiIp(context) + "\n");
                postLog("本地网关:" + DiagnoseUtils.getWifiGateway(context) + "\n");
            } else {
                postLog("本地IP:" + DiagnoseUtils.getLocalIp() + "\n");
            }
        } else {
            postLog("当前是否联网:未联网\n");
            postLog("本地DNS:" + "0.0.0.0,0.0.0.0" + "\n");
            postLog("本地IP:" + "127.0.0.1" + "\n");
        }
        postLog("\n");
    }


    private void startInspector() {
        try {
            // The library is enabled and the session opened before any test; finish and stop close
            // the session.
            InkeNetInspector.setLibraryEnable(true);
            inspector = new InkeNetInspector();
            inspector.setListener(inspectorListener, this);
            inspector.openSession();
            // Only the value 1 runs the CPU test, whose finished callback then starts ping; any
            // other value starts ping at once.
            if (config.cpu_freq == 1) {
                postLog("开始检测CPU主频...\n");
                inspector.startCpuFreq();
            } else {
                startPing();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e.toString());
                listener.onFinish();//end sdk
            }
        }
    }

    private void postLog(final String log) {
        // Empty text is dropped; the listener is read when the posted task runs, so logs still
        // queued after stop() are discarded.
        if (TextUtils.isEmpty(log)) return;
        DiagnoseUtils.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLog(log);
            }
        });
    }

    private void dispatchResult(String result, InkeNetInspector.InkeInspectorType type, boolean finished) {
        // Result types other than these four are ignored.
        switch (type) {
            case CpuFreq:
                handleCpuResult(result, finished);
                break;
            case Ping:
                handlePingResult(result, finished);
                break;
            case HttpDownload:
                handleDownloadResult(result, finished);
                break;
            case MetricBandwidth:
                handleIperfResult(result, finished);
                break;
        }
    }

    private void handleCpuResult(String result, boolean finished) {
        if (!TextUtils.isEmpty(result)) postLog(result + "\n");
        if (finished) {
            postLog("\n");
            startPing();
        }
    }

    private void handlePingResult(String result, boolean finished) {
        // The first host in list order whose name occurs in the line is taken; with no match the
        // line is kept under "".
        String currentDomain = "";
        for (String domain : pingHosts) {
            if (result != null && result.contains(domain)) {
                currentDomain = domain;
                break;
            }
        }
        // A finished line is the host's summary: for example, three buffered ping lines plus the
        // summary are posted as one log headed by the host name.
        if (finished) {
            StringBuilder buffer = domainBuffers.get(currentDomain);
            String pingResults = buffer == null ? "" : buffer.toString();
            pingResults += (result + "\n");
            postLog("域名：" + currentDomain + "\n" + pingResults);
            // Each host is expected to finish once; with two hosts the count goes 2, 1, 0, and
            // only the zero step clears the buffers and moves on to downloads.
            pendingPingCount--;
            if (pendingPingCount == 0) {
                domainBuffers.clear();
                postLog("\n");
                startDownloadTest();
            }
        } else {
            if (domainBuffers.get(currentDomain) == null) {
                domainBuffers.put(currentDomain, new StringBuilder());
            }
            StringBuilder buffer = domainBuffers.get(currentDomain);
            if (buffer != null) buffer.append(result).append("\n");
        }
    }

    private void handleDownloadResult(String result, boolean finished) {
        if (!TextUtils.isEmpty(result)) postLog(result + "\n");
        // Intermediate lines are only logged; the next target or step begins on the finished
        // result.
        if (!finished) return;
        if (DiagnoseUtils.isEmpty(downloadQueue)) {
            postLog("\n");
            startIperfTest();
        } else {
            // Targets run one at a time in config order: each finished download starts the next
            // head of the queue.
            NetworkDiagnoseConfig.HttpList item = downloadQueue.remove(0);
            postLog("下载：" + item.url + "\n");
            inspector.startHttpDownload(item.url, item.max_speed, item.max_data_size, item.max_duration);
        }
    }

    /**
     * Synchronized with stop() on this object, so once stopped is set no further bandwidth result
     * is logged and no further test is started.
     */
    private synchronized void handleIperfResult(String result, boolean finished) {
        if (stopped) return;
        // Lines mentioning iperf or port are not logged, but their finished flag is still acted
        // on.
        if (!TextUtils.isEmpty(result) && !result.contains("iperf") && !result.contains("port")) postLog(result + "\n");
        if (!finished) return;
        if (DiagnoseUtils.isEmpty(iperfQueue)) {
            postLog("\n");
            // Set before tracing so a repeated finished callback cannot start trace route a second
            // time.
            stopped = true;
            startTraceRoute();
        } else {
            String ip = iperfQueue.remove(0);
            postLog(ip + ":\n");
            inspector.startMetricBandwidth(ip);
        }
    }

    private void startPing() {
        pingHosts.clear();
        if (!DiagnoseUtils.isEmpty(config.ping_list)) {
            for (String host : config.ping_list) {
                if (TextUtils.isEmpty(host))
                    continue;
                pingHosts.add(host);
            }
        }
        // Ping is skipped, moving straight to downloads, when no usable host remains or either
        // count is zero or negative.
        if (DiagnoseUtils.isEmpty(pingHosts) || config.ping_times <= 0 || config.ping_interval <= 0) {
            startDownloadTest();
            return;
        }
        postLog("开始Ping...\n");
        // Set before starting so the first finished callback counts down from the full host
        // number.
        pendingPingCount = pingHosts.size();
        inspector.startPing(pingHosts, config.ping_times, config.ping_interval);
    }

    private void startTraceRoute() {
        final List<String> traceHosts = new ArrayList<>();
        if (!DiagnoseUtils.isEmpty(config.trace_route_list)) {
            for (String host : config.trace_route_list) {
                if (TextUtils.isEmpty(host))
                    continue;
                traceHosts.add(host);
            }
        }
        // With nothing to trace, the run ends at once on the current thread.
        if (DiagnoseUtils.isEmpty(traceHosts)) {
            finish();
        } else {
            // Tracing runs as a task on the shared default executor rather than inside the calling
            // callback.
            ThreadPools.defaultExecutor.get().submit(new Runnable() {
                @Override
                public void run() {
                    final LDNetTraceRoute traceRoute = LDNetTraceRoute.getInstance();
                    traceRoute.initListenter(new LDNetTraceRoute.LDNetTraceRouteListener() {
                        @Override
                        public void OnNetTraceUpdated(String log) {
                            if (log == null) return;
                            // Only lines with a time, a *** hop or a timeout get a line break
                            // appended; other text is posted as delivered.
                            if (log.contains("ms") || log.contains("***") || log.contains("timeout")) {
                                log = log + "\n";
                            }
                            postLog(log);
                        }

                        @Override
                        public void OnNetTraceFinished() {
                        }
                    });
                    traceRoute.isCTrace = true;
                    postLog("TraceRoute 检测开始...\n");
                    // Hosts are traced one after another in this single task; finish runs after
                    // the last startTraceRoute call returns.
                    for (String traceHost : traceHosts) {
                        postLog("路径：" + traceHost + "\n");
                        traceRoute.startTraceRoute(traceHost);
                    }
                    postLog("\n");
                    finish();
                }
            });
        }
    }

    private void startDownloadTest() {
        final List<NetworkDiagnoseConfig.HttpList> downloadList = new ArrayList<>();
        if (!DiagnoseUtils.isEmpty(config.http_download_list)) {
            for (NetworkDiagnoseConfig.HttpList item : config.http_download_list) {
                if (item == null)
                    continue;
                downloadList.add(item);
            }
        }
        if (DiagnoseUtils.isEmpty(downloadList)) {
            startIperfTest();
        } else {
            postLog("开始下载检测...\n");
            // The queue is refilled from the filtered list and its head removed and started here,
            // so handleDownloadResult only sees the remaining targets.
            downloadQueue.clear();
            downloadQueue.addAll(downloadList);
            NetworkDiagnoseConfig.HttpList item = downloadQueue.remove(0);
            postLog("下载：" + item.url + "\n");
            inspector.startHttpDownload(item.url, item.max_speed, item.max_data_size, item.max_duration);
        }
    }

    private void startIperfTest() {
        final List<String> iperfList = new ArrayList<>();
        if (!DiagnoseUtils.isEmpty(config.iperf_list)) {
            for (String ip : config.iperf_list) {
                if (TextUtils.isEmpty(ip))
                    continue;
                iperfList.add(ip);
            }
        }
        if (DiagnoseUtils.isEmpty(iperfList)) {
            startTraceRoute();
        } else {
            postLog("开始带宽检测...\n");
            iperfQueue.clear();
            iperfQueue.addAll(iperfList);
            String ip = iperfQueue.remove(0);
            postLog(ip + ":\n");
            inspector.startMetricBandwidth(ip);
        }
    }

    private void finish() {
        // The result is read after closing the session and captured before posting, so the task
        // that runs later still delivers it.
        inspector.closeSession();
        final String result = inspector.getResult();
        // Marks the session closed so a later stop() does not close it again.
        finished = true;
        DiagnoseUtils.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLog(result);
                    listener.onFinish();
                }
            }
        });
    }

    /**
     * 停止检测
     */
    public void stop() {
        // A run that has not reached finish has its session closed here; its result is read and
        // discarded.
        if (inspector != null && !finished) {
            inspector.closeSession();
            inspector.getResult();//诊断未正常结束时也关闭inspector会话
        }
        // Uses the same lock as handleIperfResult, so a bandwidth callback already running
        // completes before the stop takes effect.
        synchronized (this) {
            stopped = true;
        }
        // Clearing the listener silences every queued or later log and the final onFinish.
        listener = null;
        // Detaches the trace route listener so lines from a trace still running are no longer
        // posted.
        LDNetTraceRoute.getInstance().initListenter(null);
    }

}
