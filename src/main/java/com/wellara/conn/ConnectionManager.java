/*
 * Holds the single ConnectionConfig passed to init and exposes its fields through static getters.
 * Every getter goes through getConfig, which throws IllegalStateException until init has run.
 * Optional suppliers and managers are checked with ConnUtils before they are used.
 * createConnection delegates to the configured factory.
 */
package com.wellara.conn;

import android.content.Context;

import androidx.annotation.NonNull;

import com.wellara.conn.connection.BaseConnection;
import com.wellara.conn.core.Message2;
import com.wellara.conn.core.address.Address;
import com.wellara.conn.core.crypto.RsaManager;
import com.wellara.conn.core.uint.UInt64;
import com.wellara.conn.core.uint.UIntFactory;
import com.wellara.conn.core.util.ConnUtils;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.util.Logger2;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * 长连接管理类
 *
 */
public class ConnectionManager {
    private static final ConnectionManager instance = new ConnectionManager();

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return instance;
    }

    private Context context;
    private ConnectionConfig config;

    /**
     * Created when the class loads and shared. getScheduler uses it only when the config has no
     * executor.
     */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Compares maxPending with the heartbeat period in seconds. With AppConnection's values, the
     * heartbeat is at most 100 and maxPending is 120. A second call replaces the stored config.
     */
    public void init(Context context, ConnectionConfig config) {
        ConnUtils.checkArgument(context != null);
        ConnUtils.checkArgument(config.heartbeatInterval > 0);
        ConnUtils.checkState(config.maxPending > config.heartbeatInterval);

        this.context = context;
        this.config = config;
    }

    /**
     * 获取全局统一配置
     *
     * @return 配置
     */
    public static ConnectionConfig getConfig() {
        ConnectionConfig config = getInstance().config;
        if (config == null) {
            throw new IllegalStateException("还没有对长链接进行配置");
        }
        return config;
    }

    public static boolean isDebug() {
        return getConfig().debug;
    }

    @NonNull
    public static Logger2 getEnvironment() {
        return getConfig().environment;
    }

    /**
     * 返回统一异步调度线程池
     *
     * @return 线程池
     */
    @NonNull
    public static ScheduledExecutorService getScheduler() {
        ScheduledExecutorService executor = getConfig().executor;
        // The config's executor takes precedence over the built-in scheduler.
        return executor == null ? scheduler : executor;
    }

    public static int getHeartbeatInterval() {
        return getConfig().heartbeatInterval;
    }

    // ##############################################
    // ########## 一下内容是用户可配置的 ###############
    // ##############################################

    /**
     * 获取长链接 地址信息
     */
    public static Address getHost() {
        // The supplier runs on every call. With AppConnection's nextHost it rotates through the
        // stored hosts and returns null when none are stored.
        Supplier<Address> getter = getConfig().hostSupplier;
        ConnUtils.checkArgument(getter != null, "没有配置ip");
        return getter.get();
    }

    /**
     * 获取长连接会话
     *
     * @return 长连接会话
     */
    @NonNull
    public static UIntFactory getSession() {
        return getConfig().session;
    }

    /**
     * 获取配置中的原子参数
     */
    public static JSONObject getRawParams() {
        // With AppConnection's default Builder supplier this throws unless setRawParams was
        // called.
        Supplier<JSONObject> getter = getConfig().rawParamsSupplier;
        ConnUtils.checkArgument(getter != null, "没有配置原子信息");
        return getter.get();
    }

    @NonNull
    public static RsaManager getRsaManager() {
        RsaManager manager = getConfig().rsaManager;
        ConnUtils.checkArgument(manager != null, "rsaManager == null");
        return manager;
    }

    /**
     * 连接超时，单位毫秒
     */
    public static int getConnectTimeout() {
        // Value from the config, already in milliseconds; AppConnection converts its stored
        // seconds when it builds the config.
        return getConfig().connectTimeout;
    }

    /**
     * 握手超时，单位毫秒
     */
    public static int getHandshakeTimeout() {
        return getConfig().handshakeTimeout;
    }

    /**
     * 登录超时，单位毫秒
     */
    public static int getLoginTimeout() {
        return getConfig().loginTimeout;
    }

    public static String sign(Message2 message) {
        // Fails the check when no signer has been assigned to the config.
        Function<Message2, String> signer = getConfig().signer;
        ConnUtils.checkArgument(signer != null, "没有配置身份校验sign");
        return signer.apply(message);
    }

    /**
     * 订阅超时时间，单位毫秒
     */
    public static int getSubscribeTimeout() {
        return getConfig().subscribeTimeout;
    }

    public static int getMaxPending() {
        // Count of pending items, not a duration; init guarantees it exceeds the heartbeat
        // interval.
        return getConfig().maxPending;
    }

    /**
     * 生成长连接接口
     *
     * @param uid 订阅用户的 id
     * @return 具体长链接实现
     */
    public static BaseConnection createConnection(UInt64 uid) {
        ConnLog.trace("ConnectionManager", "createUa() called with: uid = [" + uid + "]");
        // Each call builds a new connection with the configured factory; nothing is cached here.
        return getConfig().factory.create(uid);
    }
}
