/*
 * Reports a subscribe, reconnect or unsubscribe reply: the action code, whether it succeeded, the
 * reply code and the milliseconds since the send event. HttpBackupTask stops polling on a
 * successful result that is not an unsubscribe.
 */
package com.wellara.conn.subscribe.model;

import com.wellara.conn.core.uint.UInt16;

/**
 * 订阅结果事件
 */
public class SubscribeResult extends SubscribeAction2 {
    public final UInt16 action;
    public final boolean success;
    public final UInt16 ackCode;
    public final long costMillis;

    public SubscribeResult(UInt16 action, boolean success, UInt16 ackCode, long costMillis, String subscribeId) {
        super(subscribeId);
        this.action = action;
        this.success = success;
        this.ackCode = ackCode;
        this.costMillis = costMillis;

    }
}
