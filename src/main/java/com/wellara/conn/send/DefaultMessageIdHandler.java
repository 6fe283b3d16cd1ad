/*
 * Matches requests and replies by an id kept in the JSON object under key "b": assignId writes the
 * id into the outgoing body's "b", and matches compares the message's id with the "id" read from
 * the reply's "b".
 */
package com.wellara.conn.send;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultMessageIdHandler implements MessageIdHandler{
    final static DefaultMessageIdHandler INSTANCE = new DefaultMessageIdHandler();

    DefaultMessageIdHandler() {
    }

    @Override
    public void assignId(@NonNull OutgoingMessage message, @NonNull String id) {
        // Writes the id passed in, which may differ from message.id.
        putId(id, message.body);
    }

    private void putId(@NonNull String id, JSONObject common) {
        JSONObject data = common.optJSONObject("b");
        // A body without a "b" object is sent with no id written.
        if (data != null) {
            try {
                data.put("id", id);
            } catch (JSONException e) {
                //impossible
                throw new RuntimeException("impossible", e);
            }
        }
    }

    @Nullable
    private String getId(JSONObject common) {
        JSONObject data = common.optJSONObject("b");
        // A reply without a "b" object gives null, which TextUtils.equals matches only against a
        // null message id.
        return data == null ? null : data.optString("id");
    }

    @Override
    public boolean matches(OutgoingMessage message, JSONObject json) {
        return TextUtils.equals(message.id, getId(json));
    }
}
