/*
 * Holds the default value for Message2's codec field; not instantiable.
 */
package com.wellara.conn.core.constants;

import com.wellara.conn.core.uint.UInt8;

public final class CodecDefaults {
    /** body text is UTF-8 */
    public static final UInt8 DEFAULT_CODEC = UInt8.of(0);

    private CodecDefaults() {
    }
}
