/*
 * Runs one user's long-lived TCP connection on Netty. connect() builds a Bootstrap whose pipeline
 * holds a write timeout, the encoder, subclass outbound handlers, the decoder, subclass inbound
 * handlers, a state watcher and a read timeout, and then hands it to the ConnectionStrategy, which
 * owns the resulting Channel. The state watcher turns channel activation, loss, user events,
 * exceptions and decoded packets into calls on a list of ConnectionListener objects, seeded by the
 * constructor. newPacket, packBusBuffer and send build outbound messages that carry the user id
 * and the current gid, and report failures through a ConnectCallback. After shutdown() the
 * listeners are told and cleared, and connect, reconnect and the event callbacks return early.
 */
package com.wellara.conn.connection;

import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellara.conn.ConnectionManager;
import com.wellara.conn.core.Message2;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.InkeConnException;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt64;
import com.wellara.conn.core.uint.UIntFactory;
import com.wellara.conn.core.address.Address;
import com.wellara.conn.core.codec.MessageDecoder;
import com.wellara.conn.core.codec.MessageEncoder;
import com.wellara.conn.core.strategy.ConnectionStrategy;
import com.wellara.conn.core.strategy.DefaultConnectionStrategy;
import com.wellara.conn.core.constants.Actions;
import com.wellara.conn.core.constants.CodecDefaults;
import com.wellara.conn.core.constants.FlagTypes;
import com.wellara.conn.core.constants.MessageDefaults;
import com.wellara.conn.core.handler.heartbeat.HeartbeatHandler;
import com.wellara.conn.core.handler.login.StateHandler;
import com.wellara.conn.core.handler.reliable.ChannelContext;
import com.wellara.conn.core.handler.keepalive.KeepAliveHandler;
import com.wellara.conn.core.handler.ProtocolHandler;
import com.wellara.conn.core.dispatch.Dispatcher;
import com.wellara.conn.core.reconnect.BackoffReconnectPolicy;
import com.wellara.conn.core.reconnect.ReconnectPolicy;
import com.wellara.conn.core.util.ConnUtils;
import com.wellara.conn.core.util.ConnLog;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.ReadTimeoutHandler;
import io.netty.handler.timeout.WriteTimeoutHandler;
import io.netty.util.concurrent.Future;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseConnection {

    /**
     * Static, so every connection shares one NIO event loop created with a single thread, and all
     * of their channel handlers run on that thread.
     */
    private static final EventLoopGroup eventLoopGroup = new NioEventLoopGroup(1);

    private final UInt64 user;
    private final UInt16 clientVersion;
    /**
     * One cache per connection, not per channel: HandshakeConnection hands it to both an inbound
     * and an outbound handler, and it survives reconnects.
     */
    private final ChannelContext dedupCache = new ChannelContext(2000);
    /**
     * Built with this before the constructor body runs; the base class only creates it, and
     * HandshakeConnection registers it as a listener.
     */
    protected final StateHandler stateHandler = new StateHandler(this);

    @GuardedBy("this")
    private volatile String gid = "";

    @GuardedBy("this")
    private boolean shutdown = false;

    @GuardedBy("this")
    private volatile Address connectTarget;
    @GuardedBy("this")
    private volatile ConnectionStrategy connectionStrategy = new DefaultConnectionStrategy();
    @GuardedBy("this")
    private volatile ReconnectPolicy reconnectPolicy;

    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Listeners are added in this order before a subclass constructor can add its own, so
     * heartbeat, keep-alive, dispatch and protocol handling come first in the list.
     */
    protected BaseConnection(UInt64 user, UInt16 clientVersion) {
        this.user = user;
        this.clientVersion = clientVersion;

        addListener(new HeartbeatHandler(this, ConnectionManager.getHeartbeatInterval(), Actions.HEARTBEAT));
        addListener(new KeepAliveHandler(this));
        addListener(new ConnectionListener() {
            @Override
            public void onPacket(Message2 packet) {
                // Hands each received packet to the shared Dispatcher together with isSameGid as a
                // filter, so JSON carrying another channel's gid can be rejected.
                Dispatcher.getInstance().dispatch(packet, BaseConnection.this::isSameGid);
            }
        });
        addListener(new ProtocolHandler(this));

        // reconnect
        setReconnectPolicy(new BackoffReconnectPolicy(400, 1.5f, 2000));
    }

    @NonNull
    public UInt64 getUser() {
        return user;
    }

    public ChannelContext getDedupCache() {
        return dedupCache;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }

    /**
     * Accepts when either side has no gid. For example, packet gid "a" with current gid "b" gives
     * false; a packet without "gid" (optString gives "") or a connection whose gid was just
     * cleared gives true.
     */
    public boolean isSameGid(JSONObject obj) {
        String gidFromPacket = obj.optString("gid");
        String currentGid = getGid();

        return TextUtils.isEmpty(gidFromPacket) || TextUtils.isEmpty(currentGid) || TextUtils.equals(gidFromPacket, currentGid);
    }

    public void setConnectionStrategy(ConnectionStrategy strategy) {
        this.connectionStrategy = strategy;
    }

    public void setReconnectPolicy(@NonNull ReconnectPolicy policy) {
        // attach gives the policy this connection so that reconnect() can delegate to it.
        this.reconnectPolicy = policy;
        policy.attach(this);
    }

    /**
     * 连接默认目标
     */
    public Address getDefaultTarget() {
        return ConnectionManager.getHost();
    }

    @Nullable
    public Address getConnectTarget() {
        return connectTarget;
    }

    /**
     * 是否连接存活
     */
    public boolean isAlive() {
        // Alive only means the strategy currently holds a channel; it says nothing about whether a
        // handshake or login has finished.
        return connectionStrategy.getChannel() != null;
    }

    /**
     * 连接是否关闭
     */
    public synchronized boolean isShutdown() {
        return shutdown;
    }

    /**
     * 关闭连接
     */
    public void shutdown() {
        // The flag is set and the channel dropped under the monitor that isShutdown also takes.
        // Listeners are notified only after the lock is released.
        synchronized (this) {
            this.shutdown = true;
            connectionStrategy.disconnect();
        }

        notifyShutdown();
    }

    /**
     * 重连
     * @param reason 调用reconnect()的原因, 调试用
     */
    public final void reconnect(String reason) {
        // Skipped when shut down or while an attempt is already in progress. Otherwise the current
        // channel is dropped first, and the policy decides when and how to connect again.
        if (isShutdown() || isConnecting()) {
            return;
        }

        ConnLog.warn("Connection", "reconnect, reason: " + reason);

        connectionStrategy.disconnect();
        reconnectPolicy.reconnect(reason);
    }

    public boolean isConnecting() {
        return connectionStrategy.isConnecting();
    }

    /**
     * Does nothing when shut down, or when a channel exists or an attempt is running, so repeated
     * calls do not open parallel channels.
     */
    public void connect(String reason) {
        if (isShutdown()) {
            ConnLog.debug("Connection", "has shutdown, should not connect");
            return;
        }

        if (isAlive() || isConnecting()) {
            ConnLog.debug("Connection", getClass().getSimpleName() + " channel Active or isConnecting, no need to build new connection");
            return;
        }

        ConnLog.info("Connection", "connect, reason: " + reason);

        Bootstrap b = new Bootstrap();
        b.group(eventLoopGroup);
        b.option(ChannelOption.SO_KEEPALIVE, true);
        b.option(ChannelOption.TCP_NODELAY, true);
        // The timeout comes from ConnectionManager, and the strategy passes it to Netty as a value
        // in milliseconds.
        b.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, ConnectionManager.getConnectTimeout());

        b.channel(NioSocketChannel.class);

        b.handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) {
                ChannelPipeline pipeline = ch.pipeline();
                addHandlers(pipeline);
            }
        });

        connectionStrategy.connect(b, this);
    }

    @CallSuper
    protected final void addHandlers(ChannelPipeline pipeline) {
        pipeline.addLast("inke-write-timeout", new WriteTimeoutHandler(5L, TimeUnit.SECONDS));
        pipeline.addLast("inke-Encoder", new MessageEncoder());

        addOutboundHandlers(pipeline);

        pipeline.addLast("inke-Decoder", new MessageDecoder());

        addInboundHandlers(pipeline);

        pipeline.addLast("inke-watch-conn-state", createStateHandler());

        // When no read arrives within getMaxPending() seconds, this handler raises a timeout and
        // closes the channel, which reaches listeners as onChannelInactive.
        pipeline.addLast("inke-read-timeout", new ReadTimeoutHandler(ConnectionManager.getMaxPending(), TimeUnit.SECONDS));
    }

    public void addListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    @CallSuper
    protected void notifyShutdown() {
        // ConnUtils.checkState is given the shutdown flag, so this must only follow shutdown()
        // having set it.
        synchronized (this) {
            ConnUtils.checkState(shutdown);
        }

        ConnUtils.forEach(listeners, ConnectionListener::onShutdown);

        // Clearing drops every listener, including those added in the constructor, so no later
        // event reaches them.
        listeners.clear();
    }

    /** notify */
    @CallSuper
    public void notifyStart() {
        ConnUtils.forEach(listeners, ConnectionListener::onConnectStart);
    }

    @CallSuper
    public void markConnected(final Address address, final long startTimeMs) {
        this.connectTarget = address;

        ConnUtils.forEach(listeners, listener -> notifyListenerConnected(address, startTimeMs, listener));
    }

    private static void notifyListenerConnected(Address address, long startTimeMs, ConnectionListener listener) {
        listener.onConnectSuccess(address, startTimeMs);
    }

    private static void notifyListenerMarked(Address address, long elapsedMs, ConnectionListener listener) {
        listener.onConnectMarked(address, elapsedMs);
    }

    @CallSuper
    public void notifyConnected(final Address address, final long elapsedMs) {
        ConnUtils.forEach(listeners, listener -> notifyListenerMarked(address, elapsedMs, listener));
    }

    private static void notifyListenerConnectFailed(Throwable cause, final long elapsedMs, ConnectionListener listener) {
        listener.onConnectFailed(cause, elapsedMs);
    }

    @CallSuper
    public void onConnectFailure(Throwable cause, final long elapsedMs) {
        ConnUtils.forEach(listeners, listener -> notifyListenerConnectFailed(cause, elapsedMs, listener));

        reconnect("connect failed");
    }

    @CallSuper
    protected void onChannelActive(final ChannelHandlerContext ctx) {
        if (isShutdown()) {
            return;
        }

        ConnUtils.forEach(listeners, listener -> notifyChannelActive(listener));
    }

    private void notifyChannelActive(ConnectionListener listener) {
        runSafely(listener::onChannelActive);
    }

    @CallSuper
    protected void onChannelInactive() {
        if (isShutdown()) {
            return;
        }

        synchronized (this) {
            // the gid belongs to the lost channel
            setGid("");
        }

        ConnUtils.forEach(listeners, listener -> notifyChannelInactive(listener));
    }

    private void notifyChannelInactive(ConnectionListener listener) {
        runSafely(listener::onChannelInActive);
    }

    @CallSuper
    protected void onExceptionCaught(Throwable cause) {
        if (isShutdown()) {
            return;
        }

        ConnUtils.forEach(listeners, listener -> notifyListenerException(cause, listener));
    }

    private static void notifyListenerException(Throwable cause, ConnectionListener listener) {
        listener.onExceptionCaught(cause);
    }

    /**
     * Public entry that calls the same overridable onUserEvent as the pipeline does, so subclass
     * overrides such as HandshakeConnection's also run for injected events.
     */
    public void dispatchUserEvent(Object evt) {
        onUserEvent(evt);
    }

    @CallSuper
    protected void onUserEvent(final Object evt) {
        if (isShutdown()) {
            return;
        }

        ConnUtils.forEach(listeners, listener -> dispatchUserEventTo(evt, listener));
    }

    private static void notifyListenerUserEvent(ConnectionListener listener, Object evt) {
        listener.onUserEvent(evt);
    }


    private void dispatchUserEventTo(final Object evt, ConnectionListener listener) {
        runSafely(() -> notifyListenerUserEvent(listener, evt));
    }

    @CallSuper
    protected void onPacket(Message2 packet) {
        if (isShutdown()) {
            return;
        }

        ConnUtils.forEach(listeners, listener -> dispatchPacketTo(packet, listener));
    }

    private static void notifyListenerPacket(ConnectionListener listener, Message2 packet) {
        listener.onPacket(packet);
    }

    private void dispatchPacketTo(Message2 packet, ConnectionListener listener) {
        runSafely(() -> notifyListenerPacket(listener, packet));
    }

    /**
     * Catches Exception only, not Error, and passes the exception on to onExceptionCaught after
     * logging it.
     */
    private void runSafely(Runnable run) {
        try {
            run.run();
        } catch (Exception e) {
            ConnLog.error("Connection", "exception caught", e);

            // let us consume all exceptions.
            onExceptionCaught(e);
        }
    }

    private ChannelHandler createStateHandler() {
        // Each channel callback calls super first, which passes the event on to the next handler,
        // and then notifies this connection's listeners.
        class StateWatcher extends SimpleChannelInboundHandler<Object> {
            @Override
            protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
                // Assumes every message reaching this handler has already been decoded into a
                // Message2.
                handlePacket(ctx, (Message2) msg);
            }

            @Override
            public void channelActive(ChannelHandlerContext ctx) throws Exception {
                super.channelActive(ctx);
                onChannelActive(ctx);
            }

            @Override
            public void channelInactive(ChannelHandlerContext ctx) throws Exception {
                super.channelInactive(ctx);
                onChannelInactive();
            }

            @Override
            public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
                super.userEventTriggered(ctx, evt);
                onUserEvent(evt);
            }

            @Override
            public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
                super.exceptionCaught(ctx, cause);
                onExceptionCaught(cause);
            }

            protected void handlePacket(ChannelHandlerContext ctx, Message2 packet) {
                // Listeners see the packet before it is passed on down the pipeline.
                onPacket(packet);
                // Passing the packet on lets the read-timeout handler after this one count it as
                // read activity.
                ctx.fireChannelRead(packet);
            }
        }
        return new StateWatcher();
    }

    protected void addOutboundHandlers(ChannelPipeline pipeline) {
    }

    protected void addInboundHandlers(ChannelPipeline pipeline) {
    }

    /**
     * Fills every header field with defaults. The session comes from ConnectionManager and the
     * sequence from ConnUtils.nextSequence on each call, and the header is the JSON {"long-uid":
     * user id}. The JSONException is rethrown unchecked.
     */
    public Message2 newPacket(UInt16 cmd) {
        Message2 msg = new Message2();

        msg.flag = FlagTypes.DEFAULT_FLAG;
        msg.clientVersion = clientVersion;
        msg.cmd = cmd;

        msg.session = ConnectionManager.getSession();
        msg.seq = ConnUtils.nextSequence();
        msg.reserved = UIntFactory.of(0L);

        msg.mode = MessageDefaults.DEFAULT_MODE;

        msg.format = Message2.DEFAULT_FORMAT;
        msg.codec = CodecDefaults.DEFAULT_CODEC;

        JSONObject init = new JSONObject();
        try {
            init.put("long-uid", this.user.value);
        } catch (JSONException e) {
            throw new RuntimeException("impossible", e);
        }
        msg.header = init.toString();

        return msg;
    }

    /**
     * 发包, 编码方式为 uid + bus_buf.
     */
    public Future<Void> sendJson(UInt16 cmd, @NonNull JSONObject busBuf, @NonNull ConnectCallback callback) {
        // packBusBuffer changes busBuf itself, adding gid and clientId when a gid is set, before
        // it is wrapped as the body.
        String body = packBusBuffer(busBuf);
        Message2 packet = newPacket(cmd);
        packet.body = body;

        return send(packet, callback);
    }

    /**
     * 发包
     * 失败时通过 callback 返回错误码.
     */
    public Future<Void> send(@NonNull Message2 packet, @NonNull ConnectCallback callback) {
        // Every failure path returns null after calling callback.onFailure. Code -1 means no
        // channel, -3 means the channel is not writable, and -2 means the write threw or its future failed.
        Channel c = connectionStrategy.getChannel();
        if (c == null) {
            callback.onFailure(-1, new InkeConnException("connect is not alive"));
            return null;
        }

        if (!c.isWritable()) {
            callback.onFailure(-3, new InkeConnException("connection is not isWritable"));
            return null;
        }
        try {
            // The returned future is the one from writeAndFlush. Its listener turns the outcome
            // into onSuccess or onFailure(-2).
            return c.writeAndFlush(packet).addListener(connectFuture -> onSendComplete(callback, connectFuture));
        } catch (Exception e) {
            // A write that throws at once is reported as -2 and then falls through to return null.
            callback.onFailure(-2, e);
        }

        return null;
    }

    private static void onSendComplete(@NonNull ConnectCallback callback, Future<?> future) throws Exception {
        // For a cancelled write neither callback method is called.
        if (future.isCancelled()) {
            return;
        }

        if (future.isSuccess()) {
            callback.onSuccess();
        } else {
            callback.onFailure(-2, future.cause());
        }
    }

    /**
     * Each send makes at most one call on its callback: once right away on a synchronous failure,
     * or once from the write future unless that future is cancelled.
     */
    public interface ConnectCallback {
        void onSuccess();

        /**
         * @param code 错误码: -1 未连接, -2 发送失败, -3 不可写
         */
        void onFailure(int code, @Nullable Throwable cause);
    }

    /**
     * 包装业务包
     *
     * @param jsonObject 业务包
     */
    public String packBusBuffer(JSONObject jsonObject) {
        try {
            // With gid "g1" and input {"a":1}, the result is {"uid":<user
            // id>,"bus_buf":{"a":1,"gid":"g1","clientId":<from ConnUtils>}}. With no gid, the
            // input is wrapped unchanged.
            if (jsonObject != null && !TextUtils.isEmpty(gid)) {
                jsonObject.put("gid", gid);
                jsonObject.put("clientId", ConnUtils.buildClientId(this.user.value));
            }
            JSONObject busPacket = new JSONObject();
            busPacket.put("uid", user.value);
            busPacket.put("bus_buf", jsonObject);

            return busPacket.toString();
        } catch (JSONException e) {
            throw new RuntimeException("impossible", e);
        }
    }

    /**
     * 包装业务包 array
     *
     * @param jsonArray 业务包 array
     */
    public String packBusArray(JSONArray jsonArray) {
        // Unlike packBusBuffer, this adds neither gid nor clientId; the array is only wrapped next
        // to "uid".
        try {
            JSONObject busPacket = new JSONObject();
            busPacket.put("uid", user.value);
            busPacket.put("bus_buf", jsonArray);

            return busPacket.toString();
        } catch (JSONException e) {
            throw new RuntimeException("impossible", e);
        }
    }

}
