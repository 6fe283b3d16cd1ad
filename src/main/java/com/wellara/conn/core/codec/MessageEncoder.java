package com.wellara.conn.core.codec;

import com.wellara.conn.core.Message2;
import com.wellara.conn.core.util.ConnUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * Writes a Message2 as one frame, all integers big-endian:
 * flag u8, clientVersion u16, cmd u16, session u32, seq u32, reserved u32, mode u8, format u8,
 * codec u8, code u16, header length u16, body length u32, header (UTF-8 JSON), body.
 * An unset field is written as 0.
 */
public class MessageEncoder extends MessageToByteEncoder<Message2> {
    public static final int FIXED_LENGTH = 28;

    @Override
    protected void encode(ChannelHandlerContext ctx, Message2 msg, ByteBuf out) {
        write(msg, out);
    }

    /**
     * Encodes into a new heap buffer of exactly the frame's size, so array() is the frame.
     */
    public ByteBuf encode(Message2 msg) {
        byte[] header = ConnUtils.toBytes(msg.header);
        byte[] body = bodyBytes(msg.body);
        ByteBuf out = Unpooled.buffer(FIXED_LENGTH + header.length + body.length);
        write(msg, header, body, out);
        return out;
    }

    private static void write(Message2 msg, ByteBuf out) {
        write(msg, ConnUtils.toBytes(msg.header), bodyBytes(msg.body), out);
    }

    private static void write(Message2 msg, byte[] header, byte[] body, ByteBuf out) {
        out.writeByte(msg.flag == null ? 0 : msg.flag.toInt());
        out.writeShort(msg.clientVersion == null ? 0 : msg.clientVersion.toInt());
        out.writeShort(msg.cmd == null ? 0 : msg.cmd.toInt());
        out.writeInt(msg.session == null ? 0 : (int) msg.session.value);
        out.writeInt(msg.seq == null ? 0 : (int) msg.seq.value);
        out.writeInt(msg.reserved == null ? 0 : (int) msg.reserved.value);
        out.writeByte(msg.mode == null ? 0 : msg.mode.toInt());
        out.writeByte(msg.format == null ? 0 : msg.format.toInt());
        out.writeByte(msg.codec == null ? 0 : msg.codec.toInt());
        out.writeShort(msg.code == null ? 0 : msg.code.toInt());
        out.writeShort(header.length);
        out.writeInt(body.length);
        out.writeBytes(header);
        out.writeBytes(body);
    }

    static byte[] bodyBytes(Object body) {
        if (body instanceof byte[]) {
            return (byte[]) body;
        }
        return ConnUtils.toBytes(body == null ? null : body.toString());
    }
}
