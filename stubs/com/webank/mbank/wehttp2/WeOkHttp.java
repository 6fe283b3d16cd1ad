/*
 * Stand-in for the WeBank HTTP client (not served by any registry): holds the settings the app
 * gives it; the face-verify stand-in sends no requests.
 */
package com.webank.mbank.wehttp2;

public class WeOkHttp {
    private final Config config = new Config();

    public Config config() {
        return config;
    }

    public static class Config {
        private long connectTimeoutSeconds;
        private long readTimeoutSeconds;
        private long writeTimeoutSeconds;
        private WeLog.Level level = WeLog.Level.NONE;

        public Config timeout(long connect, long read, long write) {
            connectTimeoutSeconds = connect;
            readTimeoutSeconds = read;
            writeTimeoutSeconds = write;
            return this;
        }

        public Config log(WeLog.Level level) {
            this.level = level;
            return this;
        }
    }
}
