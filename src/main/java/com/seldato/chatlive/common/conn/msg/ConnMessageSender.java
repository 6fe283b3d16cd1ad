package com.seldato.chatlive.common.conn.msg;

import com.wellara.conn.adapter.ConnAdapter;
import com.wellara.conn.send.SendCallback;
import com.quavatro.ingkee.logger.IkLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a request over the long connection: its type under "tp" and the body under "b", where the
 * connection puts the request id that its reply is matched by.
 */
public class ConnMessageSender {

    public static void send(JSONObject json, String tp) {
        send(json, tp, SendCallback.EMPTY);
    }

    public static void send(JSONObject json, String tp, SendCallback callback) {
        JSONObject request = new JSONObject();
        try {
            request.put("tp", tp);
            request.put("b", json);
        } catch (JSONException e) {
            IkLogger.error("ConnMessageSender", "bad body for " + tp);
            return;
        }
        ConnAdapter.sendRequest(request, callback == null ? SendCallback.EMPTY : callback);
    }
}
