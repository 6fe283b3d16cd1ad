/*
 * This event is dispatched after an unsubscribe send so that its listener can timestamp the reply
 * latency.
 */
package com.wellara.conn.subscribe.model;

/**
 * 反订阅用户事件
 */
public class UnsubscribeAction extends SubscribeAction2{
    public UnsubscribeAction(String subscribeId) {
        super(subscribeId);
    }
}
