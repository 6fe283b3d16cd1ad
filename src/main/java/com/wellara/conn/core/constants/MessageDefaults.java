package com.wellara.conn.core.constants;

import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt8;

public final class MessageDefaults {
    /** plain body */
    public static final UInt8 DEFAULT_MODE = UInt8.of(0);
    /** body encrypted with the handshake session key */
    public static final UInt8 ENCRYPTED_MODE = UInt8.of(1);
    public static final UInt16 SUCCESS = UInt16.of(0);

    private MessageDefaults() {
    }
}
