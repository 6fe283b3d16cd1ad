/*
 * Fetches a JSON DNS configuration from the provider's URL and keeps refetching it on a timer
 * while the app is in the foreground. init stores the client and provider and, on its first call
 * only, creates the Handler and registers a foreground listener. Coming to the foreground triggers
 * an immediate fetch, and going to the background removes the pending refresh message. Every
 * fetch, whether it fails or succeeds, schedules message 1 after refreshIntervalSeconds, and the
 * handler fetches again only if refresh is enabled and an activity is still started. A parsed
 * config updates the interval and the switch flag and, when switching is on, is handed to
 * HttpDnsManager.
 */
package com.quavatro.ingkee.ikdnsoptimize.core;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.quavatro.ingkee.json.GsonUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DnsConfigHelper {

    /**
     * Eagerly created singleton, so every caller shares its flags, client and handler.
     */
    private static DnsConfigHelper instance = new DnsConfigHelper();
    /**
     * 是否允许自动刷新配置
     */
    private volatile boolean refreshEnabled = true;
    /**
     * 是否使用 httpdns 切换ip
     */
    private volatile boolean switchEnabled = true;
    /**
     * 自动刷新配置 service
     */
    private static Handler refreshHandler;

    private OkHttpClient httpClient;

    private ConfigUrlProvider configUrlProvider;
    /**
     * 刷新间隔，单位秒
     */
    private volatile int refreshIntervalSeconds = 30;

    private DnsConfigHelper() {

    }

    public static DnsConfigHelper getInstance() {
        return instance;
    }

    /**
     * 初始化
     *
     * @param application  application
     * @param httpClient       用于请求配置的 client
     * @param configUrlProvider 获取配置文件的url链接
     */
    public void init(@NonNull Application application,
                     OkHttpClient httpClient, ConfigUrlProvider configUrlProvider) {
        // Client and provider are replaced on every init call, even a repeated one, while the
        // handler and the foreground callback are set up only once.
        this.httpClient = httpClient;
        this.configUrlProvider = configUrlProvider;

        if (refreshHandler != null) {
            Log.d("DnsConfigHelper", "You has been initialized 'DnsConfigHelper'.");
            return;
        }

        refreshHandler = createHandler();
        // Foreground transitions drive refreshing: entering the foreground fetches now, and
        // leaving it cancels the scheduled next fetch.
        ForegroundTracker.registerForegroundCallback(application, new ForegroundTracker.ForegroundListener() {
            @Override
            public void onForegroundChanged(boolean inForeground) {
                if (inForeground) {
                    requestConfig();
                } else {
                    stopRefresh();
                }
            }
        });
    }

    private void requestConfig() {
        if (refreshHandler == null || httpClient == null || configUrlProvider == null) {
            Log.e("DnsConfigHelper", "You must init 'DnsConfigHelper', before calling this function.");
            return;
        }

        Request req = new Request.Builder().get().url(configUrlProvider.get()).build();
        httpClient.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Removing before sending leaves a single pending refresh message, so repeated
                // fetches do not stack timers.
                refreshHandler.removeMessages(1);
                // With the default 30 seconds, the next fetch is queued 30000 ms later.
                refreshHandler.sendEmptyMessageDelayed(1, refreshIntervalSeconds * 1000);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null) {
                    String result;
                    try {
                        result = response.body().string();
                    } catch (IOException e) {
                        // A body that fails to read is treated as empty, so the next fetch is
                        // still scheduled below.
                        Log.e("DnsConfigHelper", "Failed to read config response body.", e);
                        result = null;
                    }
                    if (!TextUtils.isEmpty(result)) {
                        DnsConfigInfo config = (DnsConfigInfo) GsonUtils.fromJson(result, (Type) DnsConfigInfo.class);
                        if (config != null) {
                            // Non-positive values keep the previous interval; a value of 60, for
                            // example, makes later fetches run every 60 seconds.
                            if (config.httpdns_refresh_timeout > 0) {
                                refreshIntervalSeconds = config.httpdns_refresh_timeout;
                            }

                            // The switch flag is taken from every parsed config. When it is false,
                            // HttpDnsResolver falls back to system DNS and clears the optimized
                            // map.
                            switchEnabled = config.httpdns_switch;
                            if (switchEnabled) {
                                HttpDnsManager.getInstance().applyConfig(config);
                            }
                        }
                    }
                }

                // Reached after any response, including one with no body or an empty body, so the
                // refresh loop keeps running.
                refreshHandler.removeMessages(1);
                refreshHandler.sendEmptyMessageDelayed(1, refreshIntervalSeconds * 1000);
            }
        });
    }

    private void stopRefresh() {
        if (refreshHandler == null) {
            return;
        }

        refreshHandler.removeMessages(1);
    }

    public boolean getRefreshEnabled() {
        return refreshEnabled;
    }

    boolean getSwitchEnabled() {
        return switchEnabled;
    }

    private Handler createHandler() {
        return new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                DnsConfigHelper instance = DnsConfigHelper.getInstance();

                // Checked when the delayed message fires, because the app may have gone to the
                // background after the message was scheduled.
                if (instance.getRefreshEnabled() && ForegroundTracker.isInForeground()) {
                    instance.requestConfig();
                }
                return true;
            }
        });
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

}
