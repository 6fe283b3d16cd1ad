/*
 * Constants for the cmd field of Message2, numbered 1 to 8, from handshake and login through
 * heartbeat and subscribe to push and its acknowledgements; the private constructor keeps the
 * class a holder of constants only.
 */
package com.wellara.conn.core.constants;

import com.wellara.conn.core.uint.UInt16;

/**
 * Command ids (Message2.cmd).
 */
public final class Actions {
    public static final UInt16 HANDSHAKE = UInt16.of(0x01);
    public static final UInt16 LOGIN = UInt16.of(0x02);
    public static final UInt16 HEARTBEAT = UInt16.of(0x03);
    public static final UInt16 SUBSCRIBE = UInt16.of(0x04);
    public static final UInt16 SEND_MESSAGE = UInt16.of(0x05);
    /** server to client: JSON body {"bus_buf":[items]} */
    public static final UInt16 PUSH = UInt16.of(0x06);
    public static final UInt16 PUSH_ACK = UInt16.of(0x07);
    public static final UInt16 PUSH_ACK_RESPONSE = UInt16.of(0x08);

    private Actions() {
    }
}
