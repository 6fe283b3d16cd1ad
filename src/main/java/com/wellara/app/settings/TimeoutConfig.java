/*
 * Keeps seven integer connection settings in the "Connection_Time" SharedPreferences. Each value
 * is accepted only in the range 1 to 100 when stored and when loaded. update writes only positive
 * values that differ from what load currently returns. AppConnection.init reads these values and
 * converts them to the units ConnectionConfig uses.
 */
package com.wellara.app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellara.app.AppConnection;

import java.util.function.Predicate;

/**
 * 动态调整长连接配置参数
 *
 */
public class TimeoutConfig {
    public static class TimeoutItem {
        /**
         * Obtained when the item is constructed, which happens when TimeoutConfig first loads. At
         * that point AppConnection.getContext must already return the application.
         */
        private final SharedPreferences prefs = AppConnection.getContext()
                .getSharedPreferences("Connection_Time", Context.MODE_PRIVATE);
        private final String key;
        private final int defaultValue;
        private final Predicate<Integer> validator;

        public TimeoutItem(String key, int defaultValue, Predicate<Integer> validator) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        /**
         * Out-of-range values are dropped without notice; for example, 150 or 0 is never written.
         */
        public void store(int value) {
            if (!validator.test(value)) {
                return;
            }
            prefs.edit().putInt(key, value).apply();
        }

        /**
         * A stored value outside 1..100 falls back to the item's default instead of being
         * returned.
         */
        public int load() {
            int value = prefs.getInt(key, defaultValue);
            if (!validator.test(value)) {
                return defaultValue;
            }
            return value;
        }
    }

    private static final Predicate<Integer> validator = TimeoutConfig::isValidTimeout;

    /**
     * The five connection items default to 10 seconds; the HTTP connect and read items default to
     * 5 and 100.
     */
    public static final TimeoutItem connectItem = new TimeoutItem("connect", 10, validator);
    public static final TimeoutItem handshakeItem = new TimeoutItem("handshake", 10, validator);
    public static final TimeoutItem loginItem = new TimeoutItem("login", 10, validator);
    public static final TimeoutItem heartbeatItem = new TimeoutItem("heartbeat-interval", 10, validator);
    public static final TimeoutItem subscribeItem = new TimeoutItem("subscribe", 10, validator);
    public static final TimeoutItem httpConnectItem = new TimeoutItem("http_back_conn_timeout", 5, validator);
    public static final TimeoutItem httpReadItem = new TimeoutItem("http_back_read_timeout", 100, validator);

    private static boolean isValidTimeout(Integer value) {
        // Both bounds are inclusive, so 1 and 100 pass while 0 and 101 fail.
        return value > 0 && value <= 100;
    }

    /**
     * 更新时间配置
     *
     * @param heartbeat 心跳间隔，单位秒
     * @param connect   连接超时，单位秒
     * @param handshake 握手超时，单位秒
     * @param login     登录超时，单位秒
     * @param subscribe 订阅主题超时，单位秒
     */
    public static void update(int heartbeat, int connect, int handshake, int login, int subscribe,
                              int httpConnect, int httpRead) {
        // Zero or negative arguments keep the stored value. A value over 100 passes this check but
        // store drops it. If the stored value is invalid, load returns the default, so passing
        // that default causes no write.
        if (heartbeat > 0 && heartbeatItem.load() != heartbeat) {
            heartbeatItem.store(heartbeat);
        }
        if (connect > 0 && connectItem.load() != connect) {
            connectItem.store(connect);
        }
        if (handshake > 0 && handshakeItem.load() != handshake) {
            handshakeItem.store(handshake);
        }
        if (login > 0 && loginItem.load() != login) {
            loginItem.store(login);
        }
        if (subscribe > 0 && subscribeItem.load() != subscribe) {
            subscribeItem.store(subscribe);
        }
        if (httpConnect > 0 && httpConnectItem.load() != httpConnect) {
            httpConnectItem.store(httpConnect);
        }
        if (httpRead > 0 && httpReadItem.load() != httpRead) {
            httpReadItem.store(httpRead);
        }
    }
}
