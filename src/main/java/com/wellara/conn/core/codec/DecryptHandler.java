/*
 * Inbound step for packets marked ENCRYPTED_MODE: it decrypts the byte body with the supplied
 * function, marks the packet plain and decodes it the same way BodyDecodeHandler does. Other
 * messages pass on unchanged.
 */
package com.wellara.conn.core.codec;

import com.wellara.conn.connection.BaseConnection;
import com.wellara.conn.core.Message2;
import com.wellara.conn.core.constants.MessageDefaults;
import com.wellara.conn.core.util.ConnLog;

import java.util.function.Function;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * Decrypts bodies sent in ENCRYPTED_MODE with the handshake session key, then decodes them. A body
 * that cannot be decrypted drops the packet.
 */
public class DecryptHandler extends ChannelInboundHandlerAdapter {
    private final BaseConnection connection;
    private final Function<byte[], byte[]> decrypt;

    public DecryptHandler(BaseConnection connection, Function<byte[], byte[]> decrypt) {
        this.connection = connection;
        this.decrypt = decrypt;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        if (msg instanceof Message2 && MessageDefaults.ENCRYPTED_MODE.equals(((Message2) msg).mode)) {
            Message2 packet = (Message2) msg;
            // A body that is not byte[] and a null result from decrypt both count as failure.
            byte[] plain = packet.body instanceof byte[] ? decrypt.apply((byte[]) packet.body) : null;
            if (plain == null) {
                ConnLog.warn("Decrypt", "cannot decrypt, dropped: " + packet);
                // Returning without fireChannelRead means later handlers never see the packet.
                return;
            }
            packet.body = plain;
            // Resetting the mode lets later handlers treat the packet as a plain one.
            packet.mode = MessageDefaults.DEFAULT_MODE;
            BodyDecodeHandler.decode(packet, connection);
        }
        ctx.fireChannelRead(msg);
    }
}
