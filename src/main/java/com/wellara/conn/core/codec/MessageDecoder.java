/*
 * Cuts the inbound byte stream into Message2 frames. It first peeks at the fixed header to learn
 * the frame length and only reads once the whole frame is buffered. Partial frames are left in the
 * buffer so ByteToMessageDecoder calls again with more bytes.
 */
package com.wellara.conn.core.codec;

import com.wellara.conn.core.Message2;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt8;
import com.wellara.conn.core.uint.UIntFactory;

import java.nio.charset.StandardCharsets;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

/**
 * Reads the frames that MessageEncoder writes. The body stays byte[].
 */
public class MessageDecoder extends ByteToMessageDecoder {

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        // Drains every complete frame in the buffer in one call and stops at the first incomplete
        // one.
        for (Message2 msg; (msg = decode(ctx, in)) != null; ) {
            out.add(msg);
        }
    }

    /**
     * @return the next message, or null (nothing consumed) while the frame is incomplete
     */
    public Message2 decode(ChannelHandlerContext ctx, ByteBuf in) {
        if (in.readableBytes() < MessageEncoder.FIXED_LENGTH) {
            return null;
        }
        int start = in.readerIndex();
        // Offsets follow MessageEncoder's layout: 1+2+2+4+4+4+1+1+1+2 = 22 bytes precede the
        // header length, and the 4-byte body length at 24 completes the 28 fixed bytes. get reads
        // do not move the reader index.
        int headerLength = in.getUnsignedShort(start + 22);
        long bodyLength = in.getUnsignedInt(start + 24);
        // A frame with a 10-byte header and a 100-byte body needs 138 readable bytes before
        // anything is consumed.
        if (in.readableBytes() < MessageEncoder.FIXED_LENGTH + headerLength + bodyLength) {
            return null;
        }
        Message2 msg = new Message2();
        msg.flag = UInt8.readFrom(in);
        msg.clientVersion = UInt16.readFrom(in);
        msg.cmd = UInt16.readFrom(in);
        msg.session = UIntFactory.readFrom(in);
        msg.seq = UIntFactory.readFrom(in);
        msg.reserved = UIntFactory.readFrom(in);
        msg.mode = UInt8.readFrom(in);
        msg.format = UInt8.readFrom(in);
        msg.codec = UInt8.readFrom(in);
        msg.code = UInt16.readFrom(in);
        // Skips the two length fields already read above.
        in.skipBytes(6);
        byte[] header = new byte[headerLength];
        in.readBytes(header);
        msg.header = new String(header, StandardCharsets.UTF_8);
        byte[] body = new byte[(int) bodyLength];
        in.readBytes(body);
        msg.body = body;
        return msg;
    }
}
