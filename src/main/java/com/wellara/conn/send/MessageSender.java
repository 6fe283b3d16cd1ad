/*
 * Sends JSON messages over the current app connection and reports outcomes through the message's
 * SendCallback: -1 with no connection, -2 when the write fails, -3 on timeout, or success with the
 * matched reply. sendWithAck writes once. When the message has an id, it registers a catch-all
 * Dispatcher listener checked through the MessageIdHandler and schedules a timeout, and only the
 * reply, write-failure or timeout path whose unregister call succeeds reports. sendWithRetry wraps
 * the callback so that each failure schedules another sendWithAck after the retry interval until
 * maxRetries is used up.
 */
package com.wellara.conn.send;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.netty.util.concurrent.Future;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import com.wellara.app.AppConnection;
import com.wellara.conn.ConnectionManager;
import com.wellara.conn.connection.BaseConnection;
import com.wellara.conn.core.dispatch.Dispatcher;
import com.wellara.conn.core.dispatch.MessageListener;
import com.wellara.conn.core.util.ConnUtils;
import com.wellara.conn.core.util.ConnLog;

public class MessageSender {

    private final MessageIdHandler idHandler;

    public MessageSender() {
        this(DefaultMessageIdHandler.INSTANCE);
    }

    public MessageSender(MessageIdHandler idHandler) {
        this.idHandler = idHandler;
    }

    /**
     * 根据 awaitReply 决定带重试发送还是直接调用 sendWithAck 方法
     * @see #sendWithRetry(OutgoingMessage)
     *
     */
    public Cancellable send(@NonNull OutgoingMessage message) {
        // awaitReply chooses the retrying path; otherwise one attempt is made with the callback as
        // given.
        if (message.awaitReply) {
            return sendWithRetry(message);
        } else {
            return sendWithAck(message);
        }
    }

    private Cancellable sendWithAck(OutgoingMessage message) {
        // 获取连接
        BaseConnection connection = AppConnection.getInstance().getClient().getConnection();
        // With no connection the callback hears -1 at once and the returned handle does nothing.
        if (connection == null) {
            message.callback.onFailure(-1, null);
            return Cancellable.EMPTY;
        }

        //不需要响应，可以直接发送json
        if (TextUtils.isEmpty(message.id)) {
            ConnLog.debug("SendEx", "send msg without Id, but with callback. callback.onSuccess never will call");
            // On this path only a write failure reaches the callback, as -2, and no timeout is
            // scheduled.
            Future<Void> future = connection.sendJson(message.address, message.body, new BaseConnection.ConnectCallback() {
                @Override
                public void onFailure(int code, @Nullable Throwable cause) {
                    message.callback.onFailure(-2, cause);
                }

                @Override
                public void onSuccess() {
                    ConnLog.debug("SendEx", "发送成功, msg: " + message.id);
                }
            });
            // Cancelling only stops a write that has not finished yet.
            return Cancellable.of(() -> cancelFuture(future));
        }

        //需要响应的消息，在消息中添加id
        idHandler.assignId(message, message.id);

        // Stays null until the timeout is scheduled after the write. A reply that arrives before
        // that finds no task to cancel, and the timeout that runs later reports nothing because
        // its unregister fails.
        AtomicReference<ScheduledFuture> timeoutFuture = new AtomicReference(null);
        Dispatcher dispatcher = Dispatcher.getInstance();
        MessageListener listener = new MessageListener() {
            @Override
            public void onNewMsg(JSONObject json) {
                // The listener receives every message ("*", "*"). The first match unregisters it,
                // cancels the timeout and reports success, unless the timeout unregistered it first.
                if (idHandler.matches(message, json) && dispatcher.unregister(this)) {
                    ScheduledFuture f = timeoutFuture.get();
                    if (f != null && !f.isDone()) {
                        f.cancel(true);
                    }
                    message.callback.onSuccess(json);
                }
            }
        };
        // Registered before the write, so a reply that comes back at once is not missed.
        dispatcher.register("*", "*", listener);

        // 发送
        Future<Void> future = connection.sendJson(message.address, message.body, new BaseConnection.ConnectCallback() {
            @Override
            public void onFailure(int code, @Nullable Throwable cause) {
                // Reports -2 only if neither the reply nor the timeout has already unregistered
                // the listener.
                if (dispatcher.unregister(listener)) {
                    message.callback.onFailure(-2, cause);
                }
            }

            @Override
            public void onSuccess() {
                ConnLog.debug("SendEx", "发送成功, msg: " + message.id);
            }
        });

        // 判断是否发送成功
        if (future == null) {
            // No timeout is set up in this case, so the callback hears only what the write
            // callback reports.
            dispatcher.unregister(listener);
            return Cancellable.EMPTY;
        }
        // A zero or negative timeout schedules nothing, so the listener stays registered until a
        // reply, a write failure or cancel.
        if (message.timeoutSeconds > 0) {
            timeoutFuture.set(ConnectionManager.getScheduler().schedule(() -> cancelWithTimeout(future, message, dispatcher, listener),
                        message.timeoutSeconds, TimeUnit.SECONDS));
        }

        return Cancellable.of(() -> cancelPending(future, dispatcher, listener, timeoutFuture));
    }

    private static void cancelFuture(Future<?> future) {
        if (future != null && !future.isDone()) {
            future.cancel(true);
        }
    }

    private static void cancelWithTimeout(Future<?> future, OutgoingMessage message, Dispatcher dispatcher, MessageListener listener) {
        // Unregistering runs in every case, so a reply arriving after the timeout is not
        // delivered; a listener already gone has had its reply. A write that already failed has
        // reported -2; a pending write or a written message without a reply times out here.
        if (dispatcher.unregister(listener) && (!future.isDone() || future.isSuccess())) {
            future.cancel(true);
            message.callback.onFailure(-3, null);
        }
    }

    private static void cancelPending(Future<?> f, Dispatcher dispatcher, MessageListener listener, AtomicReference<ScheduledFuture> timeoutFuture) {
        // cancelPending calls no callback itself; it stops the write, the listener and the
        // timeout.
        if (!f.isDone()) {
            f.cancel(true);
        }
        dispatcher.unregister(listener);
        ScheduledFuture future = timeoutFuture.get();
        if (future != null && !future.isDone()) {
            future.cancel(true);
        }
    }

    private Cancellable sendWithRetry(OutgoingMessage message) {

        // Retrying requires a positive timeout, retry interval and retry count, checked before
        // anything is sent.
        ConnUtils.checkState(message.timeoutSeconds > 0);
        ConnUtils.checkArgument(message.retryIntervalSeconds > 0);
        ConnUtils.checkArgument(message.maxRetries > 0);

        // Counts failures; with maxRetries 3, failures seen at counts 0, 1 and 2 each schedule a
        // resend and the fourth reaches the original callback, so at most four attempts are made.
        AtomicInteger send = new AtomicInteger(0);

        List<Cancellable> list = new ArrayList<>();
        SendCallback previousCallback = message.callback;
        // The wrapper replaces message.callback, so the first attempt and every resend report
        // through it.
        message.callback = new SendCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                previousCallback.onSuccess(json);
            }

            @Override
            public void onFailure(int errorCode, @Nullable Throwable throwable) {
                if (send.getAndIncrement() < message.maxRetries) {
                    ScheduledFuture future = ConnectionManager.getScheduler()
                            .schedule(() -> resend(message, list),
                                    message.retryIntervalSeconds,
                                    TimeUnit.SECONDS);
                    // Each scheduled resend, and later each resend's own handle, is added to list.
                    addCancellable(list, Cancellable.of(() -> cancelScheduled(future)));
                } else {
                    previousCallback.onFailure(errorCode, throwable);
                }
            }

            private void resend(OutgoingMessage message, List<Cancellable> list) {
                // Reuses the same message, body and id, so the new attempt's listener matches a
                // reply carrying that id.
                Cancellable cancellable = sendWithAck(message);
                addCancellable(list, cancellable);
            }

            private static void cancelScheduled(ScheduledFuture future) {
                if (!future.isDone()) {
                    future.cancel(true);
                }
            }
        };

        Cancellable cancellable = sendWithAck(message);
        addCancellable(list, cancellable);
        return new Cancellable() {
            @Override
            protected void doCancel() {
            }
        };
    }

    /**
     * Synchronized on the sender because adds come from write callbacks and from scheduled resend
     * tasks.
     */
    private synchronized void addCancellable(List<Cancellable> list, Cancellable cancellable) {
        list.add(cancellable);
    }
}
