/*
 * Subscribes a live id on the app's current connection and keeps that subscription across
 * reconnects, with an unsubscribe path that replaces it. subscribe() attaches an HttpBackupTask
 * and a listener that sends a subscribe or reconnect packet on each channel activation, then sends
 * at once or starts the HTTP backup if the channel is down. A successful send arms the shared
 * timer and a flag, and the next SUBSCRIBE-command packet clears both and is published as a
 * SubscribeResult; expiry publishes a TimeoutEvent instead. unsubscribe() detaches those listeners
 * and installs one that repeats the unsubscribe on each activation until a success reply.
 */
package com.wellara.conn.subscribe;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellara.app.AppConnection;
import com.wellara.conn.ConnectionManager;
import com.wellara.conn.connection.BaseConnection;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.Message2;
import com.wellara.conn.core.constants.Actions;
import com.wellara.conn.core.timeout.TimeoutEvent;
import com.wellara.conn.core.timeout.TimeoutScheduler;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.util.ConnUtils;
import com.wellara.conn.subscribe.http.HttpBackupTask;
import com.wellara.conn.subscribe.model.SubscribeAction;
import com.wellara.conn.subscribe.model.SubscribeResult;
import com.wellara.conn.subscribe.model.UnsubscribeAction;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Subscriber implements ConnectionListener {
    /**
     * These action codes are written as the first two bytes of the subscribe body, and the
     * reconnect code is used once the channel has dropped.
     */
    public static final UInt16 SUBSCRIBE_ACTION = UInt16.of(0x100);
    public static final UInt16 UNSUBSCRIBE_ACTION = UInt16.of(0x200);
    public static final UInt16 RECONNECT_ACTION = UInt16.of(0x300);

    /**
     * subscribeListener and httpBackup are set by subscribe(); unsubscribe() removes them from the
     * connection and then nulls them.
     */
    private volatile String subscribeId;
    private volatile ConnectionListener subscribeListener;
    private volatile HttpBackupTask httpBackup;

    /**
     * subscribed and unsubscribed are each true only between a successful send and either its
     * reply or its timeout. The listeners ignore SUBSCRIBE packets while the matching flag is
     * false, so a reply that arrives after the timeout is dropped.
     */
    private volatile boolean subscribed;
    private volatile boolean unsubscribed;
    /**
     * One timer, built with the configured subscribe timeout in milliseconds, serves both the
     * subscribe and the unsubscribe waits.
     */
    private final TimeoutScheduler timer;

    public Subscriber(String subId) {
        this.subscribeId = subId;
        // identityHashCode tells instances apart in the logs.
        logTag = "Subscriber-" + System.identityHashCode(this);
        timer = new TimeoutScheduler(ConnectionManager.getScheduler(), ConnectionManager.getSubscribeTimeout(), TimeUnit.MILLISECONDS);
    }

    private final String logTag;

    public String getSubscribeId() {
        return subscribeId;
    }

    /**
     * This can be null when the app has no connection, in which case subscribe() and unsubscribe()
     * return without doing anything.
     */
    private static BaseConnection currentChannel() {
        return AppConnection.getInstance().getClient().getConnection();
    }


    @NonNull
    public Message2 buildSubscribeMessage(BaseConnection channelImpl, UInt16 action, String subscribeId) {
        // Subscribe, reconnect and unsubscribe all use the SUBSCRIBE command; only the action code
        // inside the body tells them apart, for example 0x200 for unsubscribe.
        Message2 packet = channelImpl.newPacket(Actions.SUBSCRIBE);
        //action(订阅/反订阅/重连)
        packet.body = SubscribeParams.encode(action, SubscribeParams.create(subscribeId));
        return packet;
    }

    private void sendSubscribe(BaseConnection channelImpl, UInt16 action) {
        ConnLog.info(logTag, String.format(Locale.US, "channel active, start subscribe, subscribeID = %s, action = %s", subscribeId, action));
        // The reply timeout is armed only after the packet has gone out. A failed send is only
        // logged, so no timer starts and the flag keeps its value.
        channelImpl.send(buildSubscribeMessage(channelImpl, action, subscribeId), new BaseConnection.ConnectCallback() {
            @Override
            public void onFailure(int errorCode, @Nullable Throwable e) {
                ConnLog.error(logTag, String.format(Locale.US, "subscribe send fail, subscribeID = %s, action = %s", subscribeId, action), e);
            }

            @Override
            public void onSuccess() {
                subscribed = true;
                ConnLog.info(logTag, String.format(Locale.US, "subscribe send success, subscribeID = %s, action = %s", subscribeId, action));
                // If no reply cancels the timer first, onTimeout clears the flag and reports a
                // TimeoutEvent on the same connection.
                timer.schedule(() -> this.onTimeout(action, channelImpl));
            }

            private void onTimeout(UInt16 action, BaseConnection broken) {
                subscribed = false;
                ConnLog.warn(logTag, String.format(Locale.US, "subscribe timeout, subscribeID = %s, action = %s", subscribeId, action));
                broken.dispatchUserEvent(new TimeoutEvent(2, timer.getTimeout()));
            }
        });
        // This event is dispatched right after send is called, and the listener stores its time as
        // the start of the reply latency.
        channelImpl.dispatchUserEvent(new SubscribeAction(subscribeId));
    }

    public void subscribe() {
        BaseConnection channelImpl = currentChannel();
        if (channelImpl == null) return;
        // The HTTP backup is registered first and kept in httpBackup so that unsubscribe() can
        // remove and cancel it.
        channelImpl.addListener(httpBackup = new HttpBackupTask(channelImpl, this));
        channelImpl.addListener(subscribeListener = new ConnectionListener() {
            private boolean channelInactive;
            private long sendTime;
            private UInt16 action;

            @Override
            public void onChannelInActive() {
                this.channelInactive = true;//标志这次断线,重新连上时使用重连action
            }

            @Override
            public void onChannelActive() {
                // channelInactive is never reset, so after the first drop every activation sends
                // 0x300 instead of 0x100.
                action = channelInactive ? RECONNECT_ACTION : SUBSCRIBE_ACTION;
                sendSubscribe(channelImpl, action);
            }

            @Override
            public void onShutdown() {
                timer.cancel();
            }

            @Override
            public void onUserEvent(Object evt) {
                if (evt instanceof SubscribeAction) {
                    sendTime = ConnUtils.now();
                }
            }

            @Override
            public void onPacket(Message2 msg) {
                // Unsubscribe replies share this command, so the subscribed flag is what ties a
                // reply to a pending subscribe.
                if (!Actions.SUBSCRIBE.equals(msg.cmd) || !subscribed) {
                    return;
                }
                subscribed = false;
                timer.cancel();
                boolean success = ConnUtils.isSuccess(msg);
                // The elapsed time is now minus the SubscribeAction timestamp. HttpBackupTask
                // receives this event and stops polling when it reports success.
                channelImpl.dispatchUserEvent(new SubscribeResult(action, success, msg.code, ConnUtils.now() - sendTime, subscribeId));

                if (success) {
                    ConnLog.info(logTag, "subscribe success, prepared for business. Oh Ye!, subscribeID = " + subscribeId);
                } else {
                    ConnLog.warn(logTag, String.format(Locale.US, "subscribe fail, back msg = %s", msg));
                }
            }
        });
        // With a live channel the first subscribe goes out now. Otherwise the HTTP backup starts
        // polling after its delay, and the listener above subscribes once the channel becomes
        // active.
        if (channelImpl.isAlive()) {
            sendSubscribe(channelImpl, SUBSCRIBE_ACTION);
        } else {
            httpBackup.delaySubscribe();
        }
    }


    private void sendUnsubscribe(BaseConnection channelImpl) {
        ConnLog.info(logTag, String.format(Locale.US, "channel active, start unSubscribe, subscribeID = %s", subscribeId));
        channelImpl.send(buildSubscribeMessage(channelImpl, UNSUBSCRIBE_ACTION, subscribeId), new BaseConnection.ConnectCallback() {
            @Override
            public void onFailure(int errorCode, @Nullable Throwable e) {
                ConnLog.error(logTag, String.format(Locale.US, "unSubscribe send fail, subscribeID = %s", subscribeId), e);
            }

            @Override
            public void onSuccess() {
                unsubscribed = true;
                ConnLog.info(logTag, String.format(Locale.US, "unSubscribe send success, subscribeID = %s", subscribeId));
                timer.schedule(() -> this.onTimeout(channelImpl));
            }

            private void onTimeout(BaseConnection broken) {
                unsubscribed = false;
                ConnLog.warn(logTag, String.format(Locale.US, "unSubscribe timeout, subscribeID = %s", subscribeId));
                broken.dispatchUserEvent(new TimeoutEvent(2, timer.getTimeout()));
            }
        });
        channelImpl.dispatchUserEvent(new UnsubscribeAction(subscribeId));
    }

    public void unsubscribe() {
        BaseConnection channelImpl = currentChannel();
        if (channelImpl == null) return;

        // Removing the subscribe listener first keeps a later activation from sending a subscribe
        // again after the unsubscribe.
        if (subscribeListener != null) {
            channelImpl.removeListener(subscribeListener);
            subscribeListener = null;
        }
        // cancel() stops the backup's scheduled HTTP polls, which run on the task's own executor
        // rather than on the connection.
        if (httpBackup != null) {
            channelImpl.removeListener(httpBackup);
            httpBackup.cancel();
            httpBackup = null;
        }
        // This listener repeats the unsubscribe on every activation and removes itself only after
        // a success reply, so a failure reply leaves it waiting for the next activation.
        channelImpl.addListener(new ConnectionListener() {
            private long sendTime;

            @Override
            public void onShutdown() {
                timer.cancel();
            }

            @Override
            public void onChannelActive() {
                sendUnsubscribe(channelImpl);
            }

            @Override
            public void onUserEvent(Object evt) {
                if (evt instanceof UnsubscribeAction) {
                    sendTime = ConnUtils.now();
                }
            }

            @Override
            public void onPacket(Message2 msg) {
                if (!Actions.SUBSCRIBE.equals(msg.cmd) || !unsubscribed) {
                    return;
                }
                unsubscribed = false;
                timer.cancel();
                boolean success = ConnUtils.isSuccess(msg);
                // The result is reported with UNSUBSCRIBE_ACTION, which HttpBackupTask ignores
                // when deciding whether to stop polling.
                channelImpl.dispatchUserEvent(new SubscribeResult(UNSUBSCRIBE_ACTION, success, msg.code, ConnUtils.now() - sendTime, subscribeId));

                if (success) {
                    ConnLog.info(logTag, "unSubscribe success, subscribeID = " + subscribeId);
                    //反订阅成功之后，释放此事件接收
                    channelImpl.removeListener(this);
                } else {
                    ConnLog.warn(logTag, String.format(Locale.US, "unSubscribe fail, back msg = %s", msg));
                }
            }
        });
        // When the channel is down, the unsubscribe waits for the next activation, because this
        // path has no HTTP fallback.
        if (channelImpl.isAlive()) {
            sendUnsubscribe(channelImpl);
        }
    }
}
