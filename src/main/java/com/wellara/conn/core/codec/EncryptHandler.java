/*
 * Outbound step that replaces a Message2's body with its encrypted bytes and marks it
 * ENCRYPTED_MODE before passing the write on. The body is first turned into bytes by
 * MessageEncoder.bodyBytes, the same conversion the encoder itself uses, so text and byte bodies
 * are both encrypted as they would be framed.
 */
package com.wellara.conn.core.codec;

import com.wellara.conn.connection.BaseConnection;
import com.wellara.conn.core.Message2;
import com.wellara.conn.core.constants.MessageDefaults;

import java.util.function.Function;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

/**
 * Encrypts outgoing bodies once the handshake has a session key (encrypt returns null before
 * that, and the body goes out plain).
 */
public class EncryptHandler extends ChannelOutboundHandlerAdapter {
    private final BaseConnection connection;
    private final Function<byte[], byte[]> encrypt;

    public EncryptHandler(BaseConnection connection, Function<byte[], byte[]> encrypt) {
        this.connection = connection;
        this.encrypt = encrypt;
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        // Once the connection is shut down, packets are written without encryption.
        if (msg instanceof Message2 && !connection.isShutdown()) {
            Message2 packet = (Message2) msg;
            byte[] sealed = encrypt.apply(MessageEncoder.bodyBytes(packet.body));
            // On null the body stays in its original form, String or byte[], and the mode is
            // unchanged, so the frame goes out plain.
            if (sealed != null) {
                packet.body = sealed;
                packet.mode = MessageDefaults.ENCRYPTED_MODE;
            }
        }
        super.write(ctx, msg, promise);
    }
}
