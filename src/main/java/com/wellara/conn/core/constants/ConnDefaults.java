/*
 * Holds the client version constant, 1, for Message2's clientVersion field.
 */
package com.wellara.conn.core.constants;

import com.wellara.conn.core.uint.UInt16;

public final class ConnDefaults {
    public static final UInt16 CLIENT_VERSION = UInt16.of(1);

    private ConnDefaults() {
    }
}
