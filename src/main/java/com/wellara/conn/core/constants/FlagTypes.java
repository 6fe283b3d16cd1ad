package com.wellara.conn.core.constants;

import com.wellara.conn.core.uint.UInt8;

public final class FlagTypes {
    public static final UInt8 DEFAULT_FLAG = UInt8.of(0);
    /** the packet asks for, or is, an acknowledgement */
    public static final UInt8 ACK = UInt8.of(1);

    private FlagTypes() {
    }
}
