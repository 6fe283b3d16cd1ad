package com.seldato.chatlive.common.conn.msg;

import com.wellara.conn.adapter.ConnAdapter;
import com.wellara.conn.send.SendCallback;
import com.quavatro.ingkee.logger.IkLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a request over the long connection: the body with its type under "tp".
 */
public class ConnMessageSender {

    public static void send(JSONObject json, String tp) {
        send(json, tp, SendCallback.EMPTY);
    }

    public static void send(JSONObject json, String tp, SendCallback callback) {
        try {
            json.put("tp", tp);
        } catch (JSONException e) {
            IkLogger.error("ConnMessageSender", "bad body for " + tp);
            return;
        }
        ConnAdapter.sendRequest(json, callback == null ? SendCallback.EMPTY : callback);
    }
}
