/*
 * Inbound step that converts a plain packet's byte body to UTF-8 text and, when the text begins
 * with a brace, parses it into jsonBody. Every message is passed on whether or not it was decoded,
 * and encrypted packets pass through untouched. decode is shared with DecryptHandler, so both
 * paths leave a packet in the same shape.
 */
package com.wellara.conn.core.codec;

import com.wellara.conn.connection.BaseConnection;
import com.wellara.conn.core.Message2;
import com.wellara.conn.core.constants.MessageDefaults;
import com.wellara.conn.core.util.ConnLog;

import java.nio.charset.StandardCharsets;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a received plain body into text and, when it is a JSON object, into jsonBody. Encrypted
 * bodies are left to DecryptHandler, which decodes them after decrypting.
 */
public class BodyDecodeHandler extends ChannelInboundHandlerAdapter {
    private final BaseConnection connection;

    public BodyDecodeHandler(BaseConnection connection) {
        this.connection = connection;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        if (msg instanceof Message2) {
            handle((Message2) msg);
        }
        ctx.fireChannelRead(msg);
    }

    public void handle(Message2 msg) {
        if (!MessageDefaults.ENCRYPTED_MODE.equals(msg.mode)) {
            decode(msg, connection);
        }
    }

    static void decode(Message2 msg, BaseConnection connection) {
        // A body that is already text, or null, is left alone, so a second call on the same packet
        // does nothing.
        if (!(msg.body instanceof byte[])) {
            return;
        }
        String text = new String((byte[]) msg.body, StandardCharsets.UTF_8);
        msg.body = text;
        // Only objects are parsed; a body starting with [ stays text and jsonBody stays null.
        if (text.startsWith("{")) {
            try {
                msg.jsonBody = new JSONObject(text);
            } catch (JSONException e) {
                ConnLog.warn("BodyDecode", "body is not JSON, cmd = " + msg.cmd + ", user = " + connection.getUser());
            }
        }
    }
}
