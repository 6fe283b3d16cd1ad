/*
 * Sets up and drives the app's long connection. A Builder collects a session, log environment,
 * raw-params supplier and connection factory; start() passes them to init, which builds a
 * ConnectionConfig from the timeouts stored by TimeoutConfig and hands it to ConnectionManager.
 * The config's host supplier is nextHost, which cycles through the hosts persisted by IpManager.
 * applyParams persists new hosts, backup domains and timeouts for later reads. Open channels are
 * kept in a concurrent map keyed by channel name, so each channel has at most one Subscriber.
 */
package com.wellara.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.wellara.app.settings.IpManager;
import com.wellara.app.settings.TimeoutConfig;
import com.wellara.conn.ConnectionConfig;
import com.wellara.conn.ConnectionManager;
import com.wellara.conn.connection.BaseConnection;
import com.wellara.conn.connection.ConnectionFactory;
import com.wellara.conn.connection.ConnectionHolder;
import com.wellara.conn.connection.HandshakeConnection;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.address.Address;
import com.wellara.conn.core.dispatch.Dispatcher;
import com.wellara.conn.core.dispatch.MessageListener;
import com.wellara.conn.core.rsa.InKeRsaManager;
import com.wellara.conn.core.strategy.ConnectionStrategy;
import com.wellara.conn.core.strategy.DefaultConnectionStrategy;
import com.wellara.conn.core.strategy.SecureConnectionStrategy;
import com.wellara.conn.core.uint.UInt64;
import com.wellara.conn.core.uint.UIntFactory;
import com.wellara.conn.core.util.Logger2;
import com.wellara.conn.send.MessageSender;
import com.wellara.conn.send.OutgoingMessage;
import com.wellara.conn.stat.ConnectionStats;
import com.wellara.conn.push.PushManager;
import com.wellara.conn.subscribe.Subscriber;
import com.wellara.conn.subscribe.http.HttpBackupManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import java.util.function.Supplier;

/**
 * 上层调用入口
 * 初始化的时候调用
 *
 */
public class AppConnection {
    /**
     * Created eagerly; getInstance always returns this object, and every Builder from newBuilder
     * configures it.
     */
    private static final AppConnection instance = new AppConnection();
    /**
     * Set by init and read through getContext; null until start() runs.
     */
    private Application application;
    /**
     * Created on the first getClient call and reused after that.
     */
    private ConnectionHolder client;
    /**
     * Created on the first addEventHandler call; every later message goes through this same
     * sender.
     */
    private MessageSender eventHandler;
    /**
     * 轮询下一次连接的 ip 的计数器
     */
    private AtomicInteger counter = new AtomicInteger(0);

    /**
     * 频道名 - 订阅对象
     */
    private Map<String, Subscriber> connections = new ConcurrentHashMap<>();

    private AppConnection() {
    }

    public static AppConnection getInstance() {
        return instance;
    }

    /**
     * Builder is an inner class bound to this instance, so its start() calls init on this
     * singleton.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * The application must be stored before TimeoutConfig is touched below, because each
     * TimeoutItem asks getContext for its SharedPreferences when TimeoutConfig first loads.
     */
    private void init(Application application, Builder builder) {
        this.application = application;
        UIntFactory session = builder.getSession();
        if (session == null) {
            throw new IllegalStateException("apkSession is null~");
        }

        // Stored timeouts are in seconds. The connect, handshake, login and subscribe values are
        // multiplied by 1000 into the milliseconds ConnectionConfig expects, so a stored 10
        // becomes 10000. The heartbeat stays in seconds.
        ConnectionConfig config = new ConnectionConfig(session);
        config.factory = builder.getFactory();
        config.rsaManager = new InKeRsaManager(this.application);
        config.connectTimeout = TimeoutConfig.connectItem.load() * 1000;
        config.heartbeatInterval = TimeoutConfig.heartbeatItem.load();
        config.handshakeTimeout = TimeoutConfig.handshakeItem.load() * 1000;
        config.loginTimeout = TimeoutConfig.loginItem.load() * 1000;
        config.subscribeTimeout = TimeoutConfig.subscribeItem.load() * 1000;
        // ConnectionManager.init requires maxPending to exceed heartbeatInterval. TimeoutConfig
        // caps the heartbeat at 100, so 120 always passes that check.
        config.maxPending = 120;
        // A method reference, so every ConnectionManager.getHost call runs nextHost again and can
        // get a different host.
        config.hostSupplier = this::nextHost;
        config.rawParamsSupplier = builder.getRawParams();
        config.environment = builder.getEnvironment();

        // Replaces any config set by an earlier start().
        ConnectionManager.getInstance().init(application, config);
    }

    /**
     * Returns null when no hosts are stored. The counter is incremented before the modulo, so with
     * three hosts successive calls pick indexes 1, 2, 0, 1 and so on.
     */
    private Address nextHost() {
        List<Address> hosts = IpManager.getHosts();
        if (hosts == null || hosts.size() < 1) {
            return null;
        }
        return hosts.get(counter.incrementAndGet() % hosts.size());
    }

    /**
     * A null argument is ignored. Hosts are re-read on every nextHost call, so new hosts take
     * effect on the next connection. The timeouts were already copied into the config by init, so
     * new timeouts only apply after the next start().
     */
    public void applyParams(ConnectParams cp) {
        if (cp == null) {
            return;
        }
        IpManager.updateHosts(cp.hosts);
        HttpBackupManager.setBackupUris(cp.domains);
        TimeoutConfig.update(cp.heartbeatInterval, cp.connectTimeout, cp.handshakeTimeout,
                cp.loginTimeout, cp.subscribeTimeout, cp.httpConnectTimeout, cp.httpReadTimeout);
    }

    // #################################### 使用器 ################################
    public ConnectionHolder getClient() {
        if (client == null) {
            client = new ConnectionHolder();
        }
        return client;
    }

    /**
     * Sends the message immediately through the shared sender.
     */
    public void addEventHandler(OutgoingMessage message) {
        if (eventHandler == null) {
            eventHandler = new MessageSender();
        }
        eventHandler.send(message);
    }

    /**
     * 注册指定频道的回调
     */
    public void registerCallback(@NonNull String channel, @NonNull String subject, @NonNull MessageListener listener) {
        Dispatcher.getInstance().register(channel, subject, listener);
    }

    /**
     * 注册所有通道的回调
     */
    public void registerGlobalCallback(@NonNull MessageListener listener) {
        Dispatcher.getInstance().register(listener);
    }

    /**
     * Returns null until a Builder's start() has run.
     */
    public static Context getContext() {
        return getInstance().application;
    }

    /**
     * 按频道订阅
     *
     * @param channel 频道
     * @return 是否订阅成功
     */
    public boolean openChannel(@NonNull String channel) {
        // Returns false and leaves the existing Subscriber untouched when the channel is already
        // open. Otherwise it subscribes first and then records the channel.
        Subscriber subscriber = connections.get(channel);
        if (subscriber != null) {
            // 频道已经被订阅，不会创建新的
            return false;
        }
        subscriber = new Subscriber(channel);
        subscriber.subscribe();
        connections.put(channel, subscriber);
        return true;
    }

    /**
     * 取消订阅一个频道
     *
     * @param channel 频道
     * @return 是否取消订阅成功
     */
    public boolean closeChannel(@NonNull String channel) {
        // Removes the entry before unsubscribing. Returns false when the channel was never opened.
        Subscriber subscriber = connections.remove(channel);
        if (subscriber == null) {
            // 没有订阅频道，无法取消
            return false;
        }
        subscriber.unsubscribe();
        return true;
    }

    public Map<String, Subscriber> getChannels() {
        // Returns the live map rather than a copy, so callers see later open and close calls and
        // their own changes affect this object.
        return connections;
    }

    public class Builder {
        private Logger2 environment = Logger2.DEFAULT;
        private UIntFactory session;
        /**
         * By default it throws when asked, so setRawParams must be called before anything reads
         * ConnectionManager.getRawParams.
         */
        private Supplier<JSONObject> rawParams = new Supplier<JSONObject>() {
            @Override
            public JSONObject get() {
                return createRawParams();
            }

            public JSONObject createRawParams() {
                throw new IllegalStateException("配置原子参数~，需要自行实现");
            }
        };

        /**
         * The strategy is set on the connection and also registered as a listener so it receives
         * connection events. Listeners are added in this order: strategy, stats, push manager,
         * then interceptors in the order they were added. Interceptors are read when each
         * connection is created, so ones added after start() still reach later connections.
         */
        private ConnectionFactory factory = new ConnectionFactory() {
            @Override
            public BaseConnection create(UInt64 uid) {
                BaseConnection conn = new HandshakeConnection(uid);
                ConnectionStrategy strategy = secure ? new SecureConnectionStrategy() : new DefaultConnectionStrategy();
                conn.setConnectionStrategy(strategy);
                conn.addListener(strategy);
                conn.addListener(new ConnectionStats("Connection"));
                conn.addListener(PushManager.getInstance().setConnection(conn));
                if (interceptors != null) {
                    for (ConnectionListener listener : interceptors) {
                        conn.addListener(listener);
                    }
                }
                return conn;
            }
        };
        private boolean enabled = false;
        private boolean secure = false;
        /**
         * Stays null until the first addInterceptor call.
         */
        private List<ConnectionListener> interceptors = null;

        private AppConnection owner;

        public Builder(AppConnection owner) {
            this.owner = owner;
        }

        /**
         * A copy-on-write list, so the loop in the factory iterates over a snapshot even if
         * another thread adds an interceptor at the same time.
         */
        public Builder addInterceptor(ConnectionListener interceptor) {
            if (interceptors == null) {
                interceptors = new CopyOnWriteArrayList<>();
            }
            interceptors.add(interceptor);
            return this;
        }

        public UIntFactory getSession() {
            return session;
        }

        public Builder setSession(UIntFactory session) {
            this.session = session;
            return this;
        }

        public Logger2 getEnvironment() {
            return environment;
        }

        public Builder setEnvironment(Logger2 environment) {
            this.environment = environment;
            return this;
        }

        public Supplier<JSONObject> getRawParams() {
            return rawParams;
        }

        public Builder setRawParams(Supplier<JSONObject> rawParams) {
            this.rawParams = rawParams;
            return this;
        }

        public ConnectionFactory getFactory() {
            return factory;
        }

        /**
         * 长连接初始化
         */
        public void start(@NonNull Application application) {
            // Throws IllegalStateException if setSession was never called.
            owner.init(application, this);
        }
    }

    /**
     * 配置参数，同步到本地
     */
    public static class ConnectParams {
        /**
         * Values are in seconds. TimeoutConfig.update keeps the stored value for any field that is
         * zero or negative.
         */
        public int heartbeatInterval;
        public int connectTimeout;
        public int handshakeTimeout;
        public int loginTimeout;
        public int subscribeTimeout;
        public int httpConnectTimeout;
        public int httpReadTimeout;
        public List<Address> hosts;
        public String[] domains;
    }
}
