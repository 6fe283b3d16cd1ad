/*
 * Keeps a subscription reachable over HTTP while the socket connection is down. A channel drop or
 * a call to delaySubscribe() cancels pending work and schedules activation after 3 seconds.
 * sendBackup then posts an encoded subscribe packet to a random backup URI and reschedules itself
 * every 3 seconds while active. Reply bytes are decoded into messages, body-decoded and checked by
 * a MessageSender built on the connection's context, and any message it does not intercept goes to
 * the Dispatcher. A successful non-unsubscribe SubscribeResult for the same id, a shutdown, or
 * cancel() clears active and ends the loop.
 */
package com.wellara.conn.subscribe.http;

import android.os.SystemClock;
import android.text.TextUtils;

import com.wellara.conn.connection.BaseConnection;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.Message2;
import com.wellara.conn.core.codec.BodyDecodeHandler;
import com.wellara.conn.core.codec.MessageDecoder;
import com.wellara.conn.core.codec.MessageEncoder;
import com.wellara.conn.core.dispatch.Dispatcher;
import com.wellara.conn.core.handler.reliable.ChannelContext;
import com.wellara.conn.core.handler.reliable.MessageHook;
import com.wellara.conn.core.handler.reliable.MessageSender;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.util.ConnUtils;
import com.wellara.conn.subscribe.Subscriber;
import com.wellara.conn.subscribe.model.SendResult;
import com.wellara.conn.subscribe.model.SubscribeResult;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.ReferenceCountUtil;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import java.util.function.Consumer;

/**
 * 1.链接断开调度存活
 * 2.订阅成功取消存活
 */
public class HttpBackupTask implements ConnectionListener {
    /**
     * The executor is static, so every task shares one thread, and blocking HTTP posts from
     * different tasks run one after another on it.
     */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(HttpBackupTask::newThread);
    private final BaseConnection channel;
    private final MessageDecoder decoder;
    private final Subscriber subscriber;
    private final MessageEncoder encoder;
    private final MessageSender messageSender;
    private final BodyDecodeHandler messageProcessor;
    private final MessageHook encodeHook;

    private static Thread newThread(Runnable runnable) {
        return new Thread(runnable, "HttpBackup");
    }

    public HttpBackupTask(BaseConnection channel, Subscriber subscriber) {
        this.channel = channel;
        this.subscriber = subscriber;
        // The hook and the sender are built on the connection's own ChannelContext rather than a
        // fresh one, so HTTP traffic goes through the same context as the socket.
        ChannelContext ctx = channel.getDedupCache();
        decoder = new MessageDecoder();
        messageProcessor = new BodyDecodeHandler(channel);
        messageSender = new MessageSender(ctx);
        encodeHook = new MessageHook(ctx);
        encoder = new MessageEncoder();

    }

    @Override
    public void onChannelInActive() {
        //断线之后,进行n秒后调度活过来
        delaySubscribe();
    }

    @Override
    public void onUserEvent(Object evt) {
        if (!(evt instanceof SubscribeResult)) return;
        SubscribeResult result = (SubscribeResult) evt;
        // Results for other subscribers on the same connection are ignored.
        if (!TextUtils.equals(result.subscribeId, subscriber.getSubscribeId())) {
            return;
        }
        // The comparison is by reference, which works because Subscriber passes the constant
        // itself. A successful subscribe or reconnect ends polling, and an unsubscribe result
        // never does.
        if (result.action != Subscriber.UNSUBSCRIBE_ACTION && result.success) {
            cancel();
        }
    }

    @Override
    public void onShutdown() {
        cancel();
    }


    private volatile boolean active = false;

    private volatile Future<?> delayedTask;
    private volatile Future<?> retryTask = null;

    public void cancel() {
        ConnLog.info("HttpBackup", "cancelSubscribe, subscribeID = " + subscriber.getSubscribeId());
        // Clearing active stops the loop. A run already in progress does not schedule another once
        // it sees active cleared.
        active = false;
        // Both the delayed start and the next retry are handed to ConnUtils.cancel.
        ConnUtils.cancel(delayedTask);
        ConnUtils.cancel(retryTask);
    }

    public void delaySubscribe() {
        ConnLog.info("HttpBackup", "delaySubscribe, subscribeID = " + subscriber.getSubscribeId());
        // Cancelling first means a repeated call pushes the start 3 seconds later instead of
        // stacking a second start.
        cancel();
        delayedTask = scheduler.schedule(() -> this.activate(), 3, TimeUnit.SECONDS);
    }

    private void activate() {
        active = true;
        sendBackup();
    }

    private void sendBackup() {
        final String subcribeId = subscriber.getSubscribeId();
        if (!active) {
            ConnLog.debug("HttpBackup", "is cancel, subscribeID = " + subcribeId);
            return;
        }
        // A shut-down connection ends the loop without rescheduling, even though active stays
        // true.
        if (channel.isShutdown()) {
            ConnLog.debug("HttpBackup", "conn hasShutdown, subscribeID = " + subcribeId);
            return;
        }
        // A missing network and a missing URI both wait 3 seconds and try again rather than
        // stopping.
        if (!ConnUtils.isNetworkAvailable()) {
            ConnLog.debug("HttpBackup", "no network, subscribeID = " + subcribeId);
            retryTask = scheduler.schedule(() -> this.sendBackup(), 3, TimeUnit.SECONDS);
            return;
        }
        String backUrl = HttpBackupManager.getBackupUri();
        if (TextUtils.isEmpty(backUrl)) {
            ConnLog.warn("HttpBackup", "single_backup_uri is empty, subscribeID = " + subcribeId);
            retryTask = scheduler.schedule(() -> this.sendBackup(), 3, TimeUnit.SECONDS);
            return;
        }
        ConnLog.debug("HttpBackup", String.format(Locale.US, "HttpBackup -> single_backup_uri = %s, subscribeID = %s", backUrl, subcribeId));
        long timeMillis = 0;
        try {
            byte[] request = buildRequest();
            timeMillis = SystemClock.elapsedRealtime();
            byte[] response = HttpClient.post(backUrl, request);
            long costMillis = SystemClock.elapsedRealtime() - timeMillis;
            // Checking active again drops a response that arrived after cancel(), for example when
            // the socket subscribe succeeded during the post.
            if (response != null && active) {
                int count = processResponse(response);
                channel.dispatchUserEvent(new SendResult(true, count, "", costMillis));
            }
        } catch (Exception ex) {
            channel.dispatchUserEvent(new SendResult(false, 0, ex.getMessage(), SystemClock.elapsedRealtime() - timeMillis));
            ConnLog.warn("HttpBackup", String.format(Locale.US, "http 备份失败 error = %s, subscribeID = %s", ex.getMessage(), subcribeId));
        } finally {
            if (active) {
                retryTask = scheduler.schedule(() -> this.sendBackup(), 3, TimeUnit.SECONDS);
            }
        }
    }


    private byte[] buildRequest() {
        // The HTTP request is always a plain subscribe (0x100), built the same way as the socket
        // packet and then passed through the hook before encoding.
        Message2 msg = subscriber.buildSubscribeMessage(channel, Subscriber.SUBSCRIBE_ACTION, subscriber.getSubscribeId());
        encodeHook.process(msg);
        ByteBuf buff = encoder.encode(msg);
        byte[] bytes = buff.array();
        return bytes;
    }

    private int processResponse(byte[] response) {
        String subscribeId = subscriber.getSubscribeId();
        ConnLog.debug("HttpBackup", String.format(Locale.US, "success = %d, subscribeID = %s", response.length, subscribeId));
        try {
            // A decode failure is logged and counted as zero messages, so the caller still reports
            // a successful SendResult with count 0.
            return decodeMessages(response, HttpBackupTask::dispatch);
        } catch (Exception ex) {
            ConnLog.error("HttpBackup", "解析回执消息失败, subscribeID = " + subscribeId, ex);
        }
        return 0;
    }

    private static void dispatch(Message2 msg) {
        Dispatcher.getInstance().dispatch(msg,HttpBackupTask::acceptAll);
    }

    /**
     * Decodes messages from one response until the decoder returns null. The count includes
     * messages the sender intercepts, so three decoded messages with one intercepted return 3 and
     * dispatch 2.
     */
    private int decodeMessages(byte[] raw, Consumer<Message2> callback) throws Exception {
        ByteBuf buff = Unpooled.wrappedBuffer(raw);
        int processedCount = 0;
        try {
            for (Message2 msg; (msg = decoder.decode(null,buff)) != null; ) {
                ++processedCount;
                messageProcessor.handle(msg);
                if (!messageSender.intercept(msg)) {
                    ConnLog.debug("HttpBackup", String.format("http备份成功, subscribeID = %s, msg = %s", subscriber.getSubscribeId(), msg));
                    callback.accept(msg);
                }
            }
        } finally {
            ReferenceCountUtil.release(buff);//消耗后减少一次引用，当释放时候就可以回收了
        }
        return processedCount;
    }

    /**
     * 接受所有消息
     */
    private static boolean acceptAll(JSONObject object) {
        return true;
    }

}
