/*
 * Fetches connection settings from an HTTP endpoint and feeds them into AppConnection, repeating
 * while the app has started activities. start registers activity lifecycle callbacks and fetches
 * at once; every response, success or failure, posts the next fetch 30 seconds later on a
 * main-looper Handler. The shared started flag ends the chain: fetchConfig returns early once it
 * is false, which the callbacks set when the started-activity count falls to zero. When an
 * activity starts again, a fetch is posted after one second.
 */
package com.wellara.conn.adapter.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.wellara.app.AppConnection;
import com.wellara.conn.adapter.network.ConnConfigResponse;
import com.wellara.conn.core.address.Address;
import com.wellara.conn.core.rsa.InKeRsaManager;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.core.network.IKNetworkManager;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;
import com.quavatro.ingkee.atom.AtomManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public class RefreshExecutor {
    /**
     * Created eagerly, so its Handler is bound to the main looper from first class use.
     */
    private static RefreshExecutor instance = new RefreshExecutor();

    /**
     * Each scheduling path clears all pending posts before posting, keeping at most one queued
     * fetch.
     */
    private Handler handler;

    /**
     * Written by lifecycle callbacks and read in fetchConfig; volatile makes each write visible to
     * later reads.
     */
    private volatile boolean started;

    public static RefreshExecutor getInstance() {
        return instance;
    }

    private RefreshExecutor() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void start(Application application, final String url, final long session) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Number of started activities not yet stopped.
            private int count = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

                // Restarts the chain when returning to the foreground. Example: the only activity
                // stops, count goes 1 to 0 and started becomes false; the next start sees count 0,
                // clears pending posts and queues one fetch after 1000 ms.
                if (count <= 0 || started == false) {
                    started = true;
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(() -> fetch(url, session), 1000);
                }

                count++;
            }

            private void fetch(String url, long session) {
                RefreshExecutor.this.fetchConfig(url, session);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Reaching zero sets started to false, so the next scheduled fetchConfig returns
                // without a request and posts nothing further.
                count--;
                if (count <= 0) {
                    handler.removeCallbacks(null);
                    started = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

        });

        // Must precede the fetch, as fetchConfig does nothing while started is false.
        started = true;
        fetchConfig(url, session);
    }

    // Fetches the connection config and schedules the next refresh every 30s while started.
    private void fetchConfig(final String url, final long session) {
        if (!started) {
            return;
        }
        BaseRequest request = new BaseRequest();
        request.reqUrl = buildUrl(url, session);
        request.reqType = IKNetworkManager.REQ_TYPE.GET;

        BaseResponse<ConnConfigResponse> baseResponse = new BaseResponse<>(ConnConfigResponse.class);

        IKNetworkManager.getInstance().getAsyncHttp(request, baseResponse, new IKNetworkManager.NetworkCallback() {

            @Override
            public void onSuccess(Object data) {
                handleResponse((ConnConfigResponse) data);
            }

            @Override
            public void onFailure(int failureCode) {
                // A failed fetch is retried after the same 30-second delay used after success.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> retry(url, session), 1000 * 30);
            }

            private void retry(String url, long session) {
                RefreshExecutor.this.fetchConfig(url, session);
            }

            private void handleResponse(ConnConfigResponse conf) {

                // Settings are applied only when at least one IP is listed; otherwise the response
                // is ignored but the next fetch is still scheduled.
                if (conf != null && conf.single_ips != null && conf.single_ips.size() > 0) {

                    AppConnection.ConnectParams params = new AppConnection.ConnectParams();
                    params.connectTimeout = conf.connect_timeout;
                    params.handshakeTimeout = conf.handshake_timeout;
                    params.loginTimeout = conf.login_timeout;
                    params.heartbeatInterval = conf.heartbeat_interval;
                    params.subscribeTimeout = conf.subscribe_timeout;
                    params.httpConnectTimeout = conf.backup_connect_timeout;
                    params.httpReadTimeout = conf.backup_read_timeout;
                    params.domains = conf.single_backup_uri;
                    params.hosts = new ArrayList<>();
                    ConnLog.print("RefreshExecutor", "Host = " + conf.single_ips);
                    for (String ip : conf.single_ips) {
                        if (!TextUtils.isEmpty(ip)) {
                            String temp[] = ip.split(":");
                            if (temp.length == 2) {
                                params.hosts.add(new Address(temp[0], Integer.parseInt(temp[1])));
                            }
                        }
                    }
                    AppConnection.getInstance().applyParams(params);
                    // Only a non-empty key is saved, so an absent key leaves any previously stored
                    // key in place.
                    if (!TextUtils.isEmpty(conf.rsa_public_key)) {
                        AppConnection.getContext().getSharedPreferences(InKeRsaManager.PREFS, Context.MODE_PRIVATE)
                                .edit().putString(InKeRsaManager.KEY, conf.rsa_public_key).apply();
                    }

                }

                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> fetch(url, session), 1000 * 30);
            }

            private void fetch(String url, long session) {
                RefreshExecutor.this.fetchConfig(url, session);
            }

        });

    }

    private String buildUrl(@NonNull String url, long session) {

        Map<String, String> map = AtomManager.getInstance().getAtomModel().toNewMap();
        map.put("session", String.valueOf(session));
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(encodeParam(entry.getValue()));
            sb.append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * If encoding throws, the error is logged and the raw value is used unencoded.
     */
    private String encodeParam(String v) {
        try {
            return URLEncoder.encode(v, "UTF-8");
        } catch (Exception e) {
            ConnLog.logError("RefreshExecutor", "paramEncoder Error: " + v, null);
        }
        return v;
    }
}
