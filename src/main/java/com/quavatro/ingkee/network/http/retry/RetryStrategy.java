package com.quavatro.ingkee.network.http.retry;

/**
 * How often a request that failed on the network is sent again.
 */
public class RetryStrategy {
    public static final RetryStrategy NONE = new RetryStrategy(0);
    public static final RetryStrategy DEFAULT = new RetryStrategy(2);

    private final int maxRetries;

    public RetryStrategy(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getMaxRetries() {
        return maxRetries;
    }
}
