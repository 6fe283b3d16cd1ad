/*
 * This event is dispatched after a subscribe send, and the Subscriber listener timestamps it to
 * measure reply latency.
 */
package com.wellara.conn.subscribe.model;

/**
 * 订阅用户事件
 */
public class SubscribeAction extends SubscribeAction2 {

    public SubscribeAction(String subscribeId) {
        super(subscribeId);
    }
}
