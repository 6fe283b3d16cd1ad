/*
 * Describes one message to send: target address, JSON body, id, timing settings and callback.
 * Every field is final except callback, which is volatile so MessageSender can swap in its
 * retrying wrapper. Builder supplies the defaults: no awaitReply, 3 retries, 1 s interval, 3 s
 * timeout and a no-op callback. It also draws an id from a shared counter, so the first Builder
 * gets conn-msg-0 and the next gets conn-msg-1.
 */
package com.wellara.conn.send;

import androidx.annotation.NonNull;

import com.wellara.conn.core.uint.UInt16;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class OutgoingMessage {
    @NonNull
    public final UInt16 address;
    @NonNull
    public final JSONObject body;
    public final boolean awaitReply;
    @NonNull
    public volatile SendCallback callback;

    /**
     * Builder always fills this, so messages built through it take MessageSender's reply-matching
     * path.
     */
    public final String id;
    /**
     * Resends allowed after failures; MessageSender reads it only when awaitReply is set.
     */
    public final int maxRetries;
    /**
     * 超时时间，默认 3s
     */
    public final int timeoutSeconds;
    /**
     * retry 时间间隔，默认 1s
     */
    public final int retryIntervalSeconds;

    /**
     * Package-private, so code outside this package creates messages through builder.
     */
    OutgoingMessage(@NonNull UInt16 address,
                    @NonNull JSONObject body,
                    @NonNull SendCallback callback,
                    String id,
                    int timeoutSeconds,
                    boolean awaitReply,
                    int maxRetries,
                    int retryIntervalSeconds
    ) {
        this.body = body;
        this.address = address;
        this.callback = callback;
        this.id = id;
        this.timeoutSeconds = timeoutSeconds;
        this.awaitReply = awaitReply;
        this.maxRetries = maxRetries;
        this.retryIntervalSeconds = retryIntervalSeconds;
    }

    public static Builder builder(@NonNull UInt16 address, @NonNull JSONObject json) {
        return new Builder(address, json);
    }

    public static class Builder {
        @NonNull
        private final UInt16 address;
        @NonNull
        private final JSONObject body;
        /**
         * Static, so ids are counted across all builders in the process.
         */
        private static final AtomicInteger ID_COUNTER = new AtomicInteger(0);

        /**
         * 默认值
         */
        private boolean awaitReply = false;
        private int maxRetries = 3;
        private int retryIntervalSeconds = 1;
        /**
         * 超时时间，默认 3s
         */
        private int timeoutSeconds = 3;

        private String id;
        private SendCallback callback = SendCallback.EMPTY;

        Builder(@NonNull UInt16 address, @NonNull JSONObject body) {
            // The id is drawn once per Builder, so two build calls on one Builder yield messages
            // with the same id.
            this.id = generateId();
            this.address = address;
            this.body = body;
        }

        private String generateId() {
            return "conn-msg-" + ID_COUNTER.getAndIncrement();
        }

        public Builder setAwaitReply(boolean awaitReply) {
            this.awaitReply = awaitReply;
            return this;
        }

        public Builder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder setRetryInterval(int retryInterval) {
            this.retryIntervalSeconds = retryInterval;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeoutSeconds = timeout;
            return this;
        }

        public Builder setCallback(SendCallback callback) {
            this.callback = callback;
            return this;
        }

        public OutgoingMessage build() {
            return new OutgoingMessage(address,
                    body, callback, id, timeoutSeconds,
                    awaitReply, maxRetries, retryIntervalSeconds);
        }
    }
}
