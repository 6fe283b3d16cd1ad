/*
 * Carries the outcome of one HTTP backup post: whether it succeeded, a count, an error message and
 * the elapsed time.
 */
package com.wellara.conn.subscribe.model;

/**
 * 收发的post服务的执行结果
 */
public class SendResult {
    public boolean success;
    /**
     * HttpBackupTask stores the number of decoded messages here, and 0 when the post fails.
     */
    public int code;
    public String message;
    public long elapsedMillis;

    public SendResult(boolean success, int code, String message, long elapsedMillis) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.elapsedMillis = elapsedMillis;

    }
}
