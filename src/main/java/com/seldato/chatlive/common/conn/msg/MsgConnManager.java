/*
 * Routes the signed-in user's incoming long-connection messages to the app's four message
 * dispatchers. connect subscribes one listener per subject on the channel named by the uid, and
 * adds a push observer at most once per process. Both paths end in dispatch, which parses the
 * body's "ms" value into a typed list and hands each non-null message to the matching dispatcher.
 * The connected flag is shared by both paths: pushes are dropped while it is false, and disconnect
 * clears it after unregistering the listeners.
 */
package com.seldato.chatlive.common.conn.msg;

import android.text.TextUtils;

import com.seldato.chatlive.common.conn.dispatch.GlobalMessageDispatcher;
import com.seldato.chatlive.common.conn.dispatch.IMMessageDispatcher;
import com.seldato.chatlive.common.conn.dispatch.PublicMessageDispatcher;
import com.seldato.chatlive.common.conn.dispatch.UserMessageDispatcher;
import com.seldato.chatlive.common.conn.message.GlobalMessage;
import com.seldato.chatlive.common.conn.message.IMMessage;
import com.seldato.chatlive.common.conn.message.PublicMessage;
import com.seldato.chatlive.common.conn.message.UserMessage;
import com.seldato.chatlive.login.LoginManager;
import com.wellara.conn.adapter.ConnAdapter;
import com.wellara.conn.core.dispatch.Dispatcher;
import com.wellara.conn.core.dispatch.MessageListener;
import com.wellara.conn.push.PushBus;
import com.wellara.conn.push.PushObserver;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.logger.IkLogger;

import org.json.JSONObject;

import java.util.List;

/**
 * Feeds the user's own long-connection messages to the app's dispatchers. They come on the
 * channel named after the uid, with the subject telling the kind ("im", "public", "user",
 * "global"), or as server pushes carrying the same "subject"; the body holds the messages under
 * "ms" (a JSON array, or its text), as room messages do.
 */
public class MsgConnManager {

    private static final String TAG = "MsgConnManager";
    public static final String IM = "im";
    public static final String PUBLIC = "public";
    public static final String USER = "user";
    public static final String GLOBAL = "global";

    /**
     * Indexed in step with subjects: listeners[i] serves subjects[i], so both arrays must keep the
     * same order and length.
     */
    private static final MessageListener[] listeners = {
            json -> dispatch(IM, json),
            json -> dispatch(PUBLIC, json),
            json -> dispatch(USER, json),
            json -> dispatch(GLOBAL, json)
    };
    private static final String[] subjects = {IM, PUBLIC, USER, GLOBAL};
    /**
     * Guarded by the class lock. The push observer is added at most once and never removed, so
     * later pushes are gated by connected instead.
     */
    private static boolean observing;
    /**
     * Volatile because the push observer reads it without taking the class lock.
     */
    private static volatile boolean connected;
    private static final PushObserver pushObserver = json -> {
        if (MsgConnManager.connected) {
            dispatch(json.optString("subject"), json);
        }
    };

    /**
     * Listens for the logged-in user's messages; a second call while connected does nothing.
     */
    public static synchronized void connect() {
        int uid = LoginManager.getInstance().getUid();
        // A uid of zero or below leaves no channel to join. For example, uid 1024 subscribes
        // channel "1024" once each for im, public, user and global.
        if (connected || uid <= 0) {
            return;
        }
        for (int i = 0; i < subjects.length; i++) {
            ConnAdapter.connect(String.valueOf(uid), subjects[i], listeners[i]);
        }
        if (!observing) {
            PushBus.getInstance().addObserver(pushObserver);
            observing = true;
        }
        connected = true;
        IkLogger.info(TAG, "connect uid=" + uid);
    }

    /**
     * Stops handing messages on (at logout); the connection itself is closed by
     * ConnectionComponent.
     */
    public static synchronized void disconnect() {
        for (MessageListener listener : listeners) {
            Dispatcher.getInstance().unregister(listener);
        }
        connected = false;
        IkLogger.info(TAG, "disconnect");
    }

    static void dispatch(String subject, JSONObject body) {
        // The isEmpty check also keeps a null subject out of the switch, where it would throw. A
        // null body, or a body without "ms", is dropped.
        Object ms = body == null ? null : body.opt("ms");
        if (ms == null || TextUtils.isEmpty(subject)) {
            return;
        }
        // Handles both forms of "ms": a JSONArray prints as its JSON text, and a string is already
        // that text.
        String json = ms.toString();
        switch (subject) {
            case IM:
                handle(GsonUtils.fromJsonList(json, IMMessage.class), IMMessageDispatcher.getInstance());
                break;
            case PUBLIC:
                handle(GsonUtils.fromJsonList(json, PublicMessage.class), PublicMessageDispatcher.getInstance());
                break;
            case USER:
                handle(GsonUtils.fromJsonList(json, UserMessage.class), UserMessageDispatcher.getInstance());
                break;
            case GLOBAL:
                handle(GsonUtils.fromJsonList(json, GlobalMessage.class), GlobalMessageDispatcher.getInstance());
                break;
            // Unknown subjects, such as an unexpected push subject, are ignored.
            default:
                break;
        }
    }

    private static <T> void handle(List<T> messages, com.seldato.chatlive.common.conn.dispatch.base.MessageHandler<T> handler) {
        // A null parse result delivers nothing, and null entries inside the list are skipped one
        // by one.
        if (messages == null) {
            return;
        }
        for (T message : messages) {
            if (message != null) {
                handler.handle(message);
            }
        }
    }
}
