/*
 * Holds the long-connection settings as public mutable fields. ConnectionManager keeps one
 * instance and exposes each field through a static getter. Only session is required at
 * construction; the other fields keep the defaults below until the caller overwrites them, and the
 * supplier, signer, RSA and executor fields stay null unless set.
 */
package com.wellara.conn;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.wellara.conn.connection.BaseConnection;
import com.wellara.conn.connection.ConnectionFactory;
import com.wellara.conn.connection.HandshakeConnection;
import com.wellara.conn.core.Message2;
import com.wellara.conn.core.address.Address;
import com.wellara.conn.core.crypto.RsaManager;
import com.wellara.conn.core.uint.UInt64;
import com.wellara.conn.core.uint.UIntFactory;
import com.wellara.conn.core.util.Logger2;
import com.wellara.conn.stat.ConnectionStats;

import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * 长连接配置信息
 *
 */
public class ConnectionConfig {
    @NonNull
    public Logger2 environment = Logger2.DEFAULT;
    public boolean debug = false;
    /**
     * 心跳周期，单位秒
     */
    @IntRange(from = 1)
    public int heartbeatInterval = 10;
    /**
     * 连接超时时间，单位毫秒
     */
    @IntRange(from = 1000)
    public int connectTimeout = 5000;
    /**
     * 握手协议超时，单位毫秒
     */
    @IntRange(from = 1000)
    public int handshakeTimeout = 5000;
    /**
     * 登录超时时间，单位毫秒
     */
    @IntRange(from = 1000)
    public int loginTimeout = 5000;
    /**
     * 订阅主题超时时间，单位毫秒
     */
    @IntRange(from = 1000)
    public int subscribeTimeout = 5000;
    /**
     * ConnectionManager.init requires this to exceed heartbeatInterval; the defaults 200 and 10
     * satisfy it.
     */
    @IntRange(from = 1)
    public int maxPending = 200;
    /**
     * 长连接会话
     */
    @NonNull
    public final UIntFactory session;

    /**
     * 长链中使用的加密解密对象
     */
    public RsaManager rsaManager;

    /**
     * 长连接相关任务使用的线程池
     */
    public ScheduledExecutorService executor;
    /**
     * 链接生成器，客户端可以自己定制
     */
    @NonNull
    public ConnectionFactory factory = defaultFactory;

    /**
     * Builds a HandshakeConnection whose stats listener is labelled with the connection's simple
     * class name. AppConnection's Builder supplies its own factory in place of this one.
     */
    private static BaseConnection createDefaultConnection(UInt64 uid) {
        BaseConnection connection = new HandshakeConnection(uid);
        connection.addListener(new ConnectionStats(connection.getClass().getSimpleName()));
        return connection;
    }

    /**
     * As a static field it is initialized when the class loads, before any constructor runs, so
     * the instance field factory above gets a non-null value even though it appears earlier in the
     * text.
     */
    private static final ConnectionFactory defaultFactory = ConnectionConfig::createDefaultConnection;

    /**
     * 服务器地址提供
     */
    public Supplier<Address> hostSupplier;
    /**
     * 原子服务器参数
     */
    public Supplier<JSONObject> rawParamsSupplier;
    /**
     * 身份校验签名
     */
    public Function<Message2, String> signer;

    /**
     * Only the session is set here. ConnectionManager's getters check hostSupplier,
     * rawParamsSupplier, rsaManager and signer before use, and fall back to the shared scheduler
     * when executor is null.
     */
    public ConnectionConfig(@NonNull UIntFactory session) {
        this.session = session;
    }
}
