/*
 * Keeps two volatile references, the connect in progress and the established channel, which
 * connect, the future listener and disconnect all read and write. connect asks the connection for
 * its target, starts a Netty connect, lets a subclass hook the new channel through prepare, and
 * reports success or failure back through the connection once the future completes. disconnect
 * cancels an attempt in flight and closes any open channel.
 */
package com.wellara.conn.core.strategy;

import com.wellara.conn.connection.BaseConnection;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.InkeConnException;
import com.wellara.conn.core.address.Address;
import com.wellara.conn.core.util.ConnUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

/**
 * Owns the connection's Netty channel: connects to the connection's default target and reports
 * the outcome to it.
 */
public abstract class ConnectionStrategy implements ConnectionListener {
    private volatile Channel channel;
    private volatile ChannelFuture connecting;

    public void connect(Bootstrap bootstrap, BaseConnection connection) {
        connection.notifyStart();
        long start = ConnUtils.currentTime();
        Address address = connection.getDefaultTarget();
        if (address == null) {
            // With no target, this reports a failure with zero cost, and no channel is created.
            connection.onConnectFailure(new InkeConnException("no host"), 0);
            return;
        }
        ChannelFuture future = bootstrap.connect(address.host, address.port);
        connecting = future;
        // Runs before the connect completes, so a subclass can put handlers such as TLS into the
        // pipeline before any data flows.
        prepare(future.channel(), address);
        future.addListener(f -> onConnectDone(connection, future, address, ConnUtils.currentTime() - start));
    }

    /**
     * Called before the connect completes, e.g. to add handlers in front of the pipeline.
     */
    protected void prepare(Channel channel, Address address) {
    }

    private void onConnectDone(BaseConnection connection, ChannelFuture future, Address address, long cost) {
        // A result from an attempt that disconnect or a later connect has replaced is ignored, so
        // it cannot overwrite the current channel.
        if (connecting != future) {
            return;
        }
        connecting = null;
        if (future.isCancelled()) {
            return;
        }
        if (future.isSuccess()) {
            channel = future.channel();
            connection.markConnected(address, cost);
            connection.notifyConnected(address, cost);
        } else {
            connection.onConnectFailure(future.cause(), cost);
        }
    }

    public void disconnect() {
        ChannelFuture pending = connecting;
        connecting = null;
        if (pending != null) {
            pending.cancel(false);
            pending.channel().close();
        }
        Channel current = channel;
        channel = null;
        if (current != null) {
            current.close();
        }
    }

    public Channel getChannel() {
        return channel;
    }

    public boolean isConnecting() {
        return connecting != null;
    }
}
