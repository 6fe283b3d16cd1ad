/*
 * Adapts java.util.Observer to push delivery: update casts the notified argument to JSONObject and
 * passes it to onPush.
 */
package com.wellara.conn.push;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * 推送消息的观察者
 */
public interface PushObserver extends Observer {

    @Override
    default void update(Observable o, Object arg) {
        onPush((JSONObject) arg);
    }

    void onPush(JSONObject json);
}
