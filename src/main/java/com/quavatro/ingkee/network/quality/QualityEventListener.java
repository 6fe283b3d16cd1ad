/*
 * Measures each OkHttp call's phase timings and results, fills a NetworkLogModel with them, feeds
 * an HttpRttReport to NetEvaluator, and forwards every event to per-call NetworkQualityListeners.
 * OkHttp gets one instance per call from FACTORY, which builds listeners from the factories
 * registered at that moment. Each event callback stores System.nanoTime in a field, derives
 * durations by subtracting earlier stamps, and copies them into the model as strings. Because
 * durations subtract earlier fields, they depend on OkHttp's event order, and a phase that never
 * ran leaves its stamps at 0. callEnd or callFailed completes the model, scores it through
 * NetEvaluator and hands it to NetworkLogTracker.
 */
package com.quavatro.ingkee.network.quality;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.quavatro.iknetevaluator.NetEvaluator;
import com.quavatro.iknetevaluator.model.HttpRttReport;
import com.quavatro.iknetevaluator.model.NetQualityReport;
import com.quavatro.ingkee.network.quality.listener.NetworkQualityListener;
import com.quavatro.ingkee.network.quality.util.ExidGenerator;
import com.quavatro.ingkee.network.quality.track.NetworkLogModel;
import com.quavatro.ingkee.network.quality.track.NetworkLogTracker;
import com.quavatro.ingkee.tracker.TrackerConfig;
import com.quavatro.ingkee.tracker.Trackers;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class QualityEventListener extends EventListener {
    /**
     * Registered listener factories, shared by all calls. The copy-on-write list lets addListener
     * and removeListener run while FACTORY iterates it on another thread; each iteration sees a
     * fixed snapshot of the list.
     */
    private static CopyOnWriteArrayList<NetworkQualityListener.NetworkQualityListenerFactory> listeners2 = new CopyOnWriteArrayList<>();

    /**
     * Null factories are dropped here. A factory added twice is stored twice and so creates two
     * listeners for each call.
     */
    public static void addListener(NetworkQualityListener.NetworkQualityListenerFactory factory) {
        if (factory != null) {
            listeners2.add(factory);
        }
    }

    /**
     * Removes one occurrence only; calls already created keep the listeners they were given.
     */
    public static void removeListener(NetworkQualityListener.NetworkQualityListenerFactory factory) {
        listeners2.remove(factory);
    }

    /**
     * Install this factory on an OkHttpClient so that each call gets its own instance with its own
     * timing fields.
     */
    public static final Factory FACTORY = new Factory() {
        // Starts at 1 and is shared by every call, so each instance gets a distinct, increasing id
        // without locking.
        final AtomicLong counter = new AtomicLong(1);

        @Override
        public EventListener create(Call call) {
            long callId = counter.getAndIncrement();
            // Listeners are built per call from the current factories. A factory may return null
            // to skip a call; such results are not added, so the list never holds nulls.
            ArrayList<NetworkQualityListener> listenerList = new ArrayList<>();
            for (NetworkQualityListener.NetworkQualityListenerFactory factory : listeners2) {
                NetworkQualityListener listener = null;
                if (factory != null) {
                    listener = factory.create(call);
                }
                if (listener != null) {
                    listenerList.add(listener);
                }
            }
            // The creation time is passed as startNanos, while the durations below are measured
            // from callStartNanos.
            return new QualityEventListener(callId, call.request().url(), System.nanoTime(), listenerList);
        }
    };


    /**
     * Per-phase System.nanoTime stamps. Fields for phases that never run stay 0, and the derived
     * durations read them as they are.
     */
    private long callStartNanos;
    private long dnsStartNanos;
    private long dnsEndNanos;
    private long connectStartNanos;
    private long secureConnectStartNanos;
    private long secureConnectEndNanos;
    private long connectEndNanos;
    private long connectFailedNanos;
    private long connectionAcquiredNanos;
    private long connectionReleasedNanos;
    private long requestHeadersStartNanos;
    private long requestHeadersEndNanos;
    private long requestBodyStartNanos;
    private long requestBodyEndNanos;
    private long responseHeadersStartNanos;
    private long responseHeadersEndNanos;
    private long responseBodyEndNanos;
    private long callEndNanos;
    private long callFailedNanos;
    private long startNanos;
    private ArrayList<NetworkQualityListener> listeners;

    /**
     * Set when OkHttp opens a new connection. It stays false when a pooled connection is reused,
     * which changes how block and cost are computed.
     */
    private boolean connected;

    private final long callId;
    /**
     * Accumulates the string values of the single log record that callEnd or callFailed emits.
     */
    private NetworkLogModel logModel;
    private Uri uri;

    public QualityEventListener(long callId, HttpUrl httpUrl, long startNanos, ArrayList<NetworkQualityListener> listeners) {
        this.callId = callId;
        this.startNanos = startNanos;
        this.logModel = new NetworkLogModel();
        // The parsed Uri supplies host, path and scheme to the model, and later the xid query
        // parameter for exid.
        this.uri = Uri.parse(httpUrl.toString());
        this.listeners = listeners;
        fillRequestInfo();
    }

    private void fillRequestInfo() {
        // fetchStart is wall-clock milliseconds, unlike the monotonic nanoTime stamps used for
        // durations.
        this.logModel.fetchStart = String.valueOf(System.currentTimeMillis());
        this.logModel.reqHost = uri.getHost();
        this.logModel.reqPath = uri.getPath();
        this.logModel.reqScheme = uri.getScheme();
    }

    /**
     * Only the callEnd and callFailed names print anything, and only when the tracker config is
     * debuggable, so the whole model is logged once per call.
     */
    private void logEvent(String e) {
        if (e.equalsIgnoreCase("callEnd") ||
                e.equalsIgnoreCase("callFailed")) {
            TrackerConfig config = Trackers.getInstance().getTrackerConfig();
            if (config != null && config.isDebuggable()) {
                Log.i("NetworkQuality", "Network info: " + logModel.toString());
            }
        }
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        this.callStartNanos = System.nanoTime();

        this.logModel.reqMethod = call.request().method();
        logEvent("callStart");

        // Each callback records its data first and then forwards the event. A null entry would
        // stop forwarding to the remaining listeners, but FACTORY never adds one.
        if (listeners != null) {
            for (NetworkQualityListener listener : listeners) {
                if (listener == null) {
                    return;
                }
                listener.callStart(call);
            }
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        this.dnsStartNanos = System.nanoTime();

        // task is the time from call start to the first network phase. DNS sets it first;
        // connectStart and requestHeadersStart fill it only while it is still empty. Example: call
        // start at 0 and DNS start at 2,500,000 ns give "2.500".
        long taskBegin = this.dnsStartNanos - this.callStartNanos;
        this.logModel.task = formatSeconds(taskBegin);

        logEvent("dnsStart");

        if (listeners != null) {
            for (NetworkQualityListener listener : listeners) {
                if (listener == null) {
                    return;
                }
                listener.dnsStart(call, domainName);
            }
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        this.dnsEndNanos = System.nanoTime();
        // DNS lookup time in milliseconds, from dnsStart to dnsEnd.
        long tDns = this.dnsEndNanos - this.dnsStartNanos;
        this.logModel.dns = formatSeconds(tDns);

        logEvent("dnsEnd");

        if (listeners != null) {
            for (NetworkQualityListener listener : listeners) {
                if (listener == null) {
                    return;
                }
                listener.dnsEnd(call, domainName, inetAddressList);
            }
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        this.connectStartNanos = System.nanoTime();

        // When no DNS event set task, the time from call start to connect start is used instead.
        if (TextUtils.isEmpty(this.logModel.task)) {
            long taskConnect = this.connectStartNanos - this.callStartNanos;
            this.logModel.task = formatSeconds(taskConnect);
        }
        connected = true;
        // conReused is set to "0" only here, when a new connection is opened.
        this.logModel.conReused = "0";
        logEvent("connectStart");

        if (listeners != null) {
            for (NetworkQualityListener listener : listeners) {
                if (listener == null) {
                    return;
                }
                listener.connectStart(call, inetSocketAddress, proxy);
            }
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        this.secureConnectStartNanos = System.nanoTime();

        logEvent("secureConnectStart");

        if (listeners != null) {
            for (NetworkQualityListener listener : listeners) {
                if (listener == null) {
                    return;
                }
                listener.secureConnectStart(call);
            }
        }
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        this.secureConnectEndNanos = System.nanoTime();
        // TLS handshake time, from secureConnectStart to secureConnectEnd.
        long tssl = this.secureConnectEndNanos - this.secureConnectStartNanos;
        this.logModel.secureConnect = formatSeconds(tssl);

        logEvent("secureConnectEnd");

        if (listeners != null) {
            for (NetworkQualityListener listener : listeners) {
                if (listener == null) {
                    return;
                }
                listener.secureConnectEnd(call, handshake);
            }
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        this.connectEndNanos = System.nanoTime();
        // OkHttp calls connectEnd after secureConnectEnd, so connect covers the TCP connect plus
        // the TLS handshake.
        long tcp = this.connectEndNanos - this.connectStartNanos;
        this.logModel.connect = formatSeconds(tcp);

        logEvent("connectEnd");

        if (listeners != null) {
            for (NetworkQualityListener listener : listeners) {
                if (listener == null) {
                    return;
                }
                listener.connectEnd(call, inetSocketAddress, proxy, protocol);
            }
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // The failure is mapped to a pseudo code first. If a later route succeeds,
        // responseHeadersEnd replaces it with the real HTTP code, and callFailed maps again if the
        // call fails.
        mapException(ioe);
        this.connectFailedNanos = System.nanoTime();
        // When OkHttp tries another route, connectStart runs again and resets connectStartNanos,
        // so this measures only the attempt that just failed.
        long tcp = this.connectFailedNanos - this.connectStartNanos;
        this.logModel.connect = formatSeconds(tcp);

        logEvent("connectFailed");

        if (listeners != null) {
            for (NetworkQualityListener listener : listeners) {
                if (listener == null) {
                    return;
                }
                listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
            }
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        this.connectionAcquiredNanos = System.nanoTime();

        try {
            // The cast or the address lookup can throw. Any exception is printed and ip stays
            // unset, but the rest of the method still runs.
            InetSocketAddress inetAddr = (InetSocketAddress)connection.socket().getRemoteSocketAddress();
            this.logModel.ip = inetAddr.getAddress().getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Protocol p = connection.protocol();
        // Protocol's string form, such as http/1.1 or h2.
        this.logModel.netProtocolName = p.toString();

        Handshake handshake = connection.handshake();

        if (handshake != null) {
            // Only TLS connections have a handshake; javaName gives names such as TLSv1.3.
            this.logModel.tlsProtocolVersion = handshake.tlsVersion().javaName();
        }

        logEvent("connectionAcquired");

        if (listeners != null) {
            for (NetworkQualityListener listener : listeners) {
                if (listener == null) {
                    return;
                }
                listener.connectionAcquired(call, connection);
            }
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        this.connectionReleasedNanos = System.nanoTime();

        logEvent("connectionReleased");

        if (listeners != null) {
            for (NetworkQualityListener listener : listeners) {
                if (listener == null) {
                    return;
                }
                listener.connectionReleased(call, connection);
            }
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        this.requestHeadersStartNanos = System.nanoTime();
        // block is the gap between the new connection being ready and the request headers
        // starting. Example: connectEnd at 80 ms and headers at 82 ms give "2.000". On a reused
        // connection block is left unset.
        if (connected) {
            long blockTime = this.requestHeadersStartNanos - this.connectEndNanos;
            this.logModel.block = formatSeconds(blockTime);
        }
        // On a reused connection neither DNS nor connect ran, so task becomes the wait before the
        // request headers.
        if (TextUtils.isEmpty(this.logModel.task)) {
            long taskReq = this.requestHeadersStartNanos - this.callStartNanos;
            this.logModel.task = formatSeconds(taskReq);
        }
        // Wall-clock start of the request, alongside the nanoTime stamp used for durations.
        this.logModel.reqStart = String.valueOf(System.currentTimeMillis());

        logEvent("requestHeadersStart");

        if (listeners != null) {
            for (NetworkQualityListener listener : listeners) {
                if (listener == null) {
                    return;
                }
                listener.requestHeadersStart(call);
            }
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        this.requestHeadersEndNanos = System.nanoTime();

        logEvent("requestHeadersEnd");

        if (listeners != null) {
            for (NetworkQualityListener listener : listeners) {
                if (listener == null) {
                    return;
                }
                listener.requestHeadersEnd(call, request);
            }
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        this.requestBodyStartNanos = System.nanoTime();

        logEvent("requestBodyStart");

        if (listeners != null) {
            for (NetworkQualityListener listener : listeners) {
                if (listener == null) {
                    return;
                }
                listener.requestBodyStart(call);
            }
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        this.requestBodyEndNanos = System.nanoTime();

        // reqCost covers writing the headers and the body, from headers start to body end. OkHttp
        // fires body events only for requests with a body, so without one reqCost stays unset.
        long tSent = this.requestBodyEndNanos - this.requestHeadersStartNanos;
        this.logModel.reqCost = formatSeconds(tSent);

        this.logModel.totalBytesSent = String.valueOf(byteCount);

        logEvent("requestBodyEnd");

        if (listeners != null) {
            for (NetworkQualityListener listener : listeners) {
                if (listener == null) {
                    return;
                }
                listener.requestBodyEnd(call, byteCount);
            }
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        this.responseHeadersStartNanos = System.nanoTime();

        logEvent("responseHeadersStart");

        if (listeners != null) {
            for (NetworkQualityListener listener : listeners) {
                if (listener == null) {
                    return;
                }
                listener.responseHeadersStart(call);
            }
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        this.responseHeadersEndNanos = System.nanoTime();

        // Wall-clock send and receive times from OkHttp's Response; reqtime also goes into exid.
        long reqtime = response.sentRequestAtMillis();
        long resptime = response.receivedResponseAtMillis();

        this.logModel.reqTime = String.valueOf(reqtime);
        this.logModel.respTime = String.valueOf(resptime);
        this.logModel.respCode = String.valueOf(response.code());
        Headers headers = response.headers();
        if (headers != null) {
            // respSize is the raw Content-Length string. Headers.get returns null when the header
            // is absent, for example on chunked responses. callEnd then counts the size as 0.
            this.logModel.respSize = headers.get("Content-Length");
        } else {
            this.logModel.respSize = "";
        }

        try {
            TrackerConfig config = Trackers.getInstance().getTrackerConfig();
            // Without a tracker config uid stays empty. If the URL has no xid parameter,
            // getQueryParameter returns null.
            String uid = "";
            if (config != null) {
                uid = config.getUid();
            }
            String xid = uri.getQueryParameter("xid");
            // Any failure while generating exid is printed and leaves exid unset, without stopping
            // the event.
            this.logModel.exid = ExidGenerator.generate(uri.getPath(), uid, xid, String.valueOf(reqtime));
        } catch (Exception e) {
            e.printStackTrace();
        }

        logEvent("responseHeadersEnd");

        if (listeners != null) {
            for (NetworkQualityListener listener : listeners) {
                if (listener == null) {
                    return;
                }
                listener.responseHeadersEnd(call, response);
            }
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        this.requestBodyStartNanos = System.nanoTime();

        logEvent("responseBodyStart");

        if (listeners != null) {
            for (NetworkQualityListener listener : listeners) {
                if (listener == null) {
                    return;
                }
                listener.responseBodyStart(call);
            }
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        this.responseBodyEndNanos = System.nanoTime();

        // resCost spans response headers start to body end, and req spans the whole exchange from
        // request headers start. Example: headers start at 100 ms and body end at 160 ms give
        // resCost "60.000".
        long tReceived = this.responseBodyEndNanos - this.responseHeadersStartNanos;
        this.logModel.resCost = formatSeconds(tReceived);

        long totalReq = this.responseBodyEndNanos - this.requestHeadersStartNanos;
        this.logModel.req = formatSeconds(totalReq);
        this.logModel.totalBytesReceived = String.valueOf(byteCount);

        logEvent("responseBodyEnd");

        if (listeners != null) {
            for (NetworkQualityListener listener : listeners) {
                if (listener == null) {
                    return;
                }
                listener.responseBodyEnd(call, byteCount);
            }
        }
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        this.callEndNanos = System.nanoTime();

        // cost starts at DNS start when DNS ran before a new connection, at connect start when
        // only a connect ran, and at request headers start on a reused connection. It uses plain
        // String.valueOf of milliseconds: 45,500,000 ns gives "45.5", not the three-decimal form.
        if (connected) {
            if (!TextUtils.isEmpty(this.logModel.dns)) {
                this.logModel.cost = String.valueOf((this.callEndNanos - this.dnsStartNanos)/1e6);
            } else {
                this.logModel.cost = String.valueOf((this.callEndNanos - this.connectStartNanos)/1e6);
            }
        } else {
            this.logModel.cost = String.valueOf((this.callEndNanos - this.requestHeadersStartNanos)/1e6);
        }
        this.logModel.ucost = this.logModel.cost;
        this.logModel.total = String.valueOf((this.callEndNanos - this.callStartNanos) * 1.0 / 1e6);

        try {
            // respCode holds a real HTTP code or a pseudo code from connectFailed. If it is null
            // or not a number, parsing throws, the catch swallows it, and no report is added.
            int responseCode = Integer.parseInt(this.logModel.respCode);
            // 4xx responses are not reported to the evaluator
            if (!(responseCode >= 400 && 500 > responseCode)) {
                // A missing Content-Length counts as 0 bytes. responseSpeed is the size in KiB:
                // 2048 bytes give 2.0.
                long responseBodySize = TextUtils.isEmpty(this.logModel.respSize) ? 0 : Long.parseLong(this.logModel.respSize);
                double responseSpeed = (double) responseBodySize / 1024.0;
                // rttTime runs from request headers start to response headers end, in
                // milliseconds.
                double rttTime = (this.responseHeadersEndNanos - this.requestHeadersStartNanos) * 1.0 / 1e6;
                // pingTime is the time before the headers minus the DNS and connect durations.
                // Example: call at 0, DNS 10–30 ms, connect 30–80 ms, headers at 90 ms give 90 −
                // 20 − 50 = 20 ms. On a reused connection both durations are 0.
                double pingTime = ((this.requestHeadersStartNanos - this.callStartNanos - (dnsEndNanos - dnsStartNanos)) - (this.connectEndNanos - connectStartNanos)) * 1.0 / 1e6;
                HttpRttReport httpRttReport = new HttpRttReport(rttTime, responseSpeed, pingTime);
                httpRttReport.statusCode = responseCode;
                NetEvaluator.getInstance().addReport(httpRttReport);
            }
        } catch (Exception e) {

        }

        //网络质量
        NetQualityReport report = NetEvaluator.getInstance().getNetQuality();
        // The scores are read from NetEvaluator after any report for this call has been added.
        this.logModel.netStatus = report.getQualityText();
        this.logModel.delayScore = String.valueOf(report.delayScore);
        this.logModel.stabilityScore = String.valueOf(report.stabilityScore);
        this.logModel.waitScore = String.valueOf(NetEvaluator.getInstance().getScore());

        logEvent("callEnd");

        // Requests to /log/upload are not tracked, so uploading the logs adds no further log
        // records.
        if (!TextUtils.equals(this.logModel.reqPath, "/log/upload")) {
            NetworkLogTracker.getInstance().track(this.logModel);
        }

        if (listeners != null) {
            for (NetworkQualityListener listener : listeners) {
                if (listener == null) {
                    return;
                }
                listener.callEnd(call);
            }
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        // Mapping runs first, so respCode reflects this failure. It overwrites a code from
        // connectFailed or an HTTP response whenever the exception type or message matches.
        mapException(ioe);
        this.callFailedNanos = System.nanoTime();

        // Same cost rules as callEnd, measured up to the failure time.
        if (connected) {
            if (!TextUtils.isEmpty(this.logModel.dns)) {
                this.logModel.cost = String.valueOf((this.callFailedNanos - this.dnsStartNanos)/1e6);
            } else {
                this.logModel.cost = String.valueOf((this.callFailedNanos - this.connectStartNanos)/1e6);
            }
        } else {
            this.logModel.cost = String.valueOf((this.callFailedNanos - this.requestHeadersStartNanos)/1e6);
        }
        this.logModel.ucost = this.logModel.cost;
        this.logModel.total = String.valueOf((this.callFailedNanos - this.callStartNanos) * 1.0 / 1e6);

        try {
            int responseCode = Integer.parseInt(this.logModel.respCode);
            // only socket timeouts and unknown hosts are reported
            if (responseCode == 1003 || responseCode == 1004) {
                long responseBodySize = TextUtils.isEmpty(this.logModel.respSize) ? 0 : Long.parseLong(this.logModel.respSize);
                double responseSpeed = (double) responseBodySize / 1024.0;
                // No response arrived, so rttTime is fixed at 10000 ms. respSize is set only if
                // response headers came in, so the size is usually 0.
                double rttTime = 10000;
                double pingTime = ((this.requestHeadersStartNanos - this.callStartNanos - (dnsEndNanos - dnsStartNanos)) - (this.connectEndNanos - connectStartNanos)) * 1.0 / 1e6;
                HttpRttReport httpRttReport = new HttpRttReport(rttTime, responseSpeed, pingTime);
                httpRttReport.statusCode = responseCode;
                NetEvaluator.getInstance().addReport(httpRttReport);
            }
        } catch (Exception e) {

        }

        //网络质量
        NetQualityReport report = NetEvaluator.getInstance().getNetQuality();
        this.logModel.netStatus = report.getQualityText();
        this.logModel.delayScore = String.valueOf(report.delayScore);
        this.logModel.stabilityScore = String.valueOf(report.stabilityScore);
        this.logModel.waitScore = String.valueOf(NetEvaluator.getInstance().getScore());

        logEvent("callFailed");

        if (!TextUtils.equals(this.logModel.reqPath, "/log/upload")) {
            NetworkLogTracker.getInstance().track(this.logModel);
        }

        if (listeners != null) {
            for (NetworkQualityListener listener : listeners) {
                if (listener == null) {
                    return;
                }
                listener.callFailed(call, ioe);
            }
        }
    }

    private String formatSeconds(long timeNanos) {
        try {
            // Converts nanoseconds to milliseconds with three decimals: 12,345,678 ns gives
            // "12.346". Any formatting exception returns "0".
            double d = timeNanos * 1.0 / 1e6;
            return String.format(Locale.CHINA, "%.3f", d);
        } catch (Exception e) {
            return "0";
        }
    }

    // Maps an I/O failure to a pseudo response code stored in the log model
    private void mapException(IOException ioe) {
        // Order matters. ConnectException, PortUnreachableException, NoRouteToHostException and
        // BindException are subclasses of SocketException, so they are tested before the general
        // SocketException code 1002.
        if (ioe instanceof ConnectException) {
            logModel.respCode = String.valueOf(1010);
        } else if (ioe instanceof SocketTimeoutException) {
            logModel.respCode = String.valueOf(1003);
        } else if (ioe instanceof UnknownHostException) {
            logModel.respCode = String.valueOf(1004);
        } else if (ioe instanceof ProtocolException) {
            logModel.respCode = String.valueOf(1005);
        } else if (ioe instanceof PortUnreachableException) {
            logModel.respCode = String.valueOf(1006);
        } else if (ioe instanceof NoRouteToHostException) {
            logModel.respCode = String.valueOf(1007);
        } else if (ioe instanceof MalformedURLException) {
            logModel.respCode = String.valueOf(1008);
        } else if (ioe instanceof HttpRetryException) {
            logModel.respCode = String.valueOf(1009);
        } else if (ioe instanceof BindException) {
            logModel.respCode = String.valueOf(1011);
        } else if (ioe instanceof SocketException) {
            logModel.respCode = String.valueOf(1002);
        } else if (ioe != null) {
            String msg = ioe.getMessage();
            if (!TextUtils.isEmpty(msg) && msg.contains("Canceled")) {
                logModel.respCode = String.valueOf(1001);
            } else if (!TextUtils.isEmpty(msg) && msg.contains("Invalid Response")) {
                logModel.respCode = String.valueOf(1012);
            } else if (!TextUtils.isEmpty(msg) && msg.contains("Permission Denied Response")) {
                logModel.respCode = String.valueOf(1013);
            }
        }
    }
}
