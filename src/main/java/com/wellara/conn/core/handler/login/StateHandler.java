/*
 * Drives the login exchange for one connection. startLogin builds and sends the login packet and
 * arms one timeout once the send succeeds. onPacket cancels that timeout when the login reply
 * arrives and reports the outcome. Channel loss and shutdown also cancel the pending timeout. A
 * failure while building the packet reports LoginResult(false) at once and arms no timer.
 */
package com.wellara.conn.core.handler.login;

import androidx.annotation.Nullable;

import com.wellara.conn.ConnectionManager;
import com.wellara.conn.connection.BaseConnection;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.Message2;
import com.wellara.conn.core.constants.Actions;
import com.wellara.conn.core.timeout.TimeoutEvent;
import com.wellara.conn.core.timeout.TimeoutScheduler;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.util.ConnUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Logs the user in after the handshake: the login command carries the raw (atom) params, plus
 * "sign" when a signer is configured, as bus_buf. A success reply hands its "gid" to the
 * connection. The outcome is the user event LoginResult; no reply within the login timeout gives
 * TimeoutEvent type 1.
 */
public class StateHandler implements ConnectionListener {
    private final BaseConnection connection;
    private final TimeoutScheduler timer;

    public StateHandler(BaseConnection connection) {
        this.connection = connection;
        this.timer = new TimeoutScheduler(ConnectionManager.getScheduler(), ConnectionManager.getLoginTimeout(), TimeUnit.MILLISECONDS);
    }

    public void startLogin() {
        Message2 packet = connection.newPacket(Actions.LOGIN);
        try {
            // Parses a new JSONObject from the raw params' string form, so the "sign" put below
            // goes into that new object only.
            JSONObject params = new JSONObject(ConnectionManager.getRawParams().toString());
            if (ConnectionManager.getConfig().signer != null) {
                // Signs the packet as newPacket built it; the body is assigned only after this.
                params.put("sign", ConnectionManager.sign(packet));
            }
            packet.body = connection.packBusBuffer(params);
        } catch (Exception e) {
            ConnLog.error("Login", "cannot build login params", e);
            // Reported at once with no timer armed, so KeepAliveHandler reconnects on the false
            // result.
            connection.dispatchUserEvent(new LoginResult(false));
            return;
        }
        connection.send(packet, new BaseConnection.ConnectCallback() {
            @Override
            public void onSuccess() {
                // The timer starts only after the write succeeds. A failed send only logs, so
                // neither a LoginResult nor a TimeoutEvent follows it from here.
                timer.schedule(() -> connection.dispatchUserEvent(new TimeoutEvent(1, timer.getTimeout())));
            }

            @Override
            public void onFailure(int code, @Nullable Throwable cause) {
                ConnLog.error("Login", "login send failed, code: " + code, cause);
            }
        });
    }

    @Override
    public void onPacket(Message2 packet) {
        if (!Actions.LOGIN.equals(packet.cmd)) {
            return;
        }
        timer.cancel();
        boolean success = ConnUtils.isSuccess(packet);
        // gid is taken only from a success reply whose JSON body was parsed. optString gives an
        // empty string when the key is absent.
        if (success && packet.jsonBody != null) {
            connection.setGid(packet.jsonBody.optString("gid"));
        }
        connection.dispatchUserEvent(new LoginResult(success));
    }

    @Override
    public void onChannelInActive() {
        timer.cancel();
    }

    @Override
    public void onShutdown() {
        timer.cancel();
    }
}
