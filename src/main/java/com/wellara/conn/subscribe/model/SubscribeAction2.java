/*
 * Base event carrying the subscribe id, which listeners use to match events to their Subscriber.
 */
package com.wellara.conn.subscribe.model;

public class SubscribeAction2 {
    public String subscribeId;

    public SubscribeAction2(String subscribeId) {
        this.subscribeId = subscribeId;
    }
}
