/*
 * Static entry points that wire the app into its long-lived connection: init points NetEvaluator
 * at the application, configures and starts the AppConnection singleton, then starts the periodic
 * config refresh. The uid given to init serves both as the connection session and as the "session"
 * query parameter of the refresh requests. The other methods act on the same AppConnection
 * singleton that init configures: restarting or stopping its client, queuing request messages and
 * registering listeners.
 */
package com.wellara.conn.adapter;

import android.app.Application;

import androidx.annotation.NonNull;

import com.wellara.app.AppConnection;
import com.wellara.conn.adapter.support.LoggerAdapter;
import com.wellara.conn.adapter.support.RefreshExecutor;
import com.wellara.conn.adapter.track.TrackCa;
import com.wellara.conn.core.constants.Actions;
import com.wellara.conn.core.dispatch.MessageListener;
import com.wellara.conn.core.uint.UInt64;
import com.wellara.conn.core.uint.UIntFactory;
import com.wellara.conn.send.OutgoingMessage;
import com.wellara.conn.send.SendCallback;
import com.quavatro.iknetevaluator.NetEvaluator;
import com.quavatro.ingkee.atom.AtomManager;

import org.json.JSONObject;

public class ConnAdapter {


    public static void init(@NonNull Application context, @NonNull final long uid, @NonNull String url) {
        NetEvaluator.getInstance().setContext(context);
        AppConnection.getInstance()
                .newBuilder()
                .setSession(UIntFactory.of(uid))
                .setRawParams(() -> buildHttpParams())
                .setEnvironment(new LoggerAdapter())
                .addInterceptor(new TrackCa())
                .start(context);
        // Runs after the connection is started; it registers lifecycle callbacks and performs its
        // first config fetch immediately.
        RefreshExecutor.getInstance().start(context, url, uid);
    }

    private static JSONObject buildHttpParams() {
        return AtomManager.getInstance().getAtomModel().toHttpParams().toJson();
    }

    public static void setUid(long uid) {
        // Restarts the running client with the given uid as its session value.
        AppConnection.getInstance().getClient().start(UInt64.of(uid));
    }

    public static void disconnect() {
        AppConnection.getInstance().getClient().stop();
    }

    public static void sendRequest(JSONObject jsonObject, SendCallback callback) {
        // The request waits for a response and is retried up to 3 times, with timeout 5.
        OutgoingMessage message = OutgoingMessage.builder(Actions.SEND_MESSAGE, jsonObject)
                .setAwaitReply(true)
                .setMaxRetries(3)
                .setTimeout(5)
                .setCallback(callback)
                .build();
        // The built message, carrying the caller's callback, is handed to the connection for
        // delivery.
        AppConnection.getInstance().addEventHandler(message);
    }

    public static void connect(@NonNull String uid, @NonNull String method, @NonNull MessageListener listener) {
        // The listener is registered under the pair of uid and method.
        AppConnection.getInstance().registerCallback(uid, method, listener);
    }
}
