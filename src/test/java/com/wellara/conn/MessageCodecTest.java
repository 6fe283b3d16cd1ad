/*
 * Builds one Message2 with every field set, several of them near the top of their unsigned range.
 * It is encoded with MessageEncoder and decoded with MessageDecoder, with null as the decoder's
 * first argument. The second test feeds the decoder a frame one byte short and then completes it.
 */
package com.wellara.conn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.wellara.conn.core.Message2;
import com.wellara.conn.core.codec.MessageDecoder;
import com.wellara.conn.core.codec.MessageEncoder;
import com.wellara.conn.core.constants.Actions;
import com.wellara.conn.core.constants.FlagTypes;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UIntFactory;

import org.junit.Test;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/** A packet survives encode and decode; a frame cut short decodes to nothing until it is whole. */
public class MessageCodecTest {

    private static Message2 packet() {
        Message2 msg = new Message2();
        msg.flag = FlagTypes.ACK;
        msg.cmd = Actions.PUSH_ACK;
        msg.session = UIntFactory.of(10005);
        // 0xFFFFFFF0 is above Integer.MAX_VALUE, so a signed 32-bit read would come back negative.
        msg.seq = UIntFactory.of(0xFFFFFFF0L);
        // 0xFFFE is above Short.MAX_VALUE, so it too checks unsigned handling.
        msg.code = UInt16.of(0xFFFE);
        msg.header = "{\"long-uid\":42}";
        msg.body = new byte[]{1, 2, 3, (byte) 0xFF};
        return msg;
    }

    @Test
    public void roundTrip() {
        ByteBuf buf = new MessageEncoder().encode(packet());
        Message2 out = new MessageDecoder().decode(null, buf);

        assertEquals(FlagTypes.ACK, out.flag);
        assertEquals(Actions.PUSH_ACK, out.cmd);
        assertEquals(UIntFactory.of(10005), out.session);
        assertEquals(UIntFactory.of(0xFFFFFFF0L), out.seq);
        assertEquals(UInt16.of(0xFFFE), out.code);
        assertEquals("{\"long-uid\":42}", out.header);
        assertArrayEquals(new byte[]{1, 2, 3, (byte) 0xFF}, (byte[]) out.body);
        // Decoding must consume the whole frame, leaving no readable bytes.
        assertEquals(0, buf.readableBytes());
    }

    @Test
    public void partialFrameWaitsForTheRest() {
        byte[] frame = new MessageEncoder().encode(packet()).array();
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(frame, 0, frame.length - 1);
        MessageDecoder decoder = new MessageDecoder();

        assertNull(decoder.decode(null, buf));
        // On a short frame the decoder gives null and leaves every byte readable, so the next call
        // can start over once the last byte arrives.
        assertEquals(frame.length - 1, buf.readableBytes());
        buf.writeByte(frame[frame.length - 1]);
        assertEquals(Actions.PUSH_ACK, decoder.decode(null, buf).cmd);
    }
}
