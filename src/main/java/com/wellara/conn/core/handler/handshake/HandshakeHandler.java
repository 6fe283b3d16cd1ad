package com.wellara.conn.core.handler.handshake;

import androidx.annotation.Nullable;

import com.wellara.conn.ConnectionManager;
import com.wellara.conn.connection.BaseConnection;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.Message2;
import com.wellara.conn.core.timeout.TimeoutEvent;
import com.wellara.conn.core.timeout.TimeoutScheduler;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.util.ConnUtils;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Sends a fresh AES-128 session key, sealed with the server's RSA key, as the body of the
 * handshake command. A success reply makes the key current; encrypt/decrypt then use
 * AES/CBC/PKCS5Padding with a random 16-byte IV in front of the cipher text. The outcome is the
 * user event HandshakeResult; no reply within the handshake timeout gives TimeoutEvent type 0.
 */
public class HandshakeHandler implements ConnectionListener {
    private static final String AES = "AES/CBC/PKCS5Padding";
    private final BaseConnection connection;
    private final UInt16 cmd;
    private final SecureRandom random = new SecureRandom();
    private final TimeoutScheduler timer;
    private volatile byte[] pendingKey;
    private volatile SecretKeySpec sessionKey;

    public HandshakeHandler(BaseConnection connection, UInt16 cmd) {
        this.connection = connection;
        this.cmd = cmd;
        this.timer = new TimeoutScheduler(ConnectionManager.getScheduler(), ConnectionManager.getHandshakeTimeout(), TimeUnit.MILLISECONDS);
    }

    public void startHandshake() {
        sessionKey = null;
        byte[] key = new byte[16];
        random.nextBytes(key);
        pendingKey = key;
        Message2 packet = connection.newPacket(cmd);
        try {
            packet.body = ConnectionManager.getRsaManager().encrypt(key);
        } catch (Exception e) {
            ConnLog.error("Handshake", "cannot seal session key", e);
            connection.dispatchUserEvent(new HandshakeResult(false));
            return;
        }
        connection.send(packet, new BaseConnection.ConnectCallback() {
            @Override
            public void onSuccess() {
                timer.schedule(() -> connection.dispatchUserEvent(new TimeoutEvent(0, timer.getTimeout())));
            }

            @Override
            public void onFailure(int code, @Nullable Throwable cause) {
                ConnLog.error("Handshake", "handshake send failed, code: " + code, cause);
            }
        });
    }

    @Override
    public void onPacket(Message2 packet) {
        if (!cmd.equals(packet.cmd)) {
            return;
        }
        timer.cancel();
        boolean success = ConnUtils.isSuccess(packet) && pendingKey != null;
        if (success) {
            sessionKey = new SecretKeySpec(pendingKey, "AES");
        }
        pendingKey = null;
        connection.dispatchUserEvent(new HandshakeResult(success));
    }

    @Override
    public void onChannelInActive() {
        timer.cancel();
        sessionKey = null;
    }

    @Override
    public void onShutdown() {
        onChannelInActive();
    }

    /**
     * @return the sealed body, or null before the handshake has succeeded
     */
    @Nullable
    public byte[] encrypt(byte[] plain) {
        SecretKeySpec key = sessionKey;
        if (key == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(plain);
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return out;
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /**
     * @return the plain body, or null without a session key or for a body that does not decrypt
     */
    @Nullable
    public byte[] decrypt(byte[] sealed) {
        SecretKeySpec key = sessionKey;
        if (key == null || sealed.length < 16) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(sealed, 0, 16));
            return cipher.doFinal(sealed, 16, sealed.length - 16);
        } catch (Exception e) {
            return null;
        }
    }
}
