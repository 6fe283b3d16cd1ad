/*
 * Wraps a long as an immutable value object compared by value, and the factory returns one shared
 * instance for zero.
 */
package com.wellara.conn.core.uint;

import com.wellara.conn.core.util.ConnUtils;

public final class UInt64 {
    public final long value;
    private static final UInt64 ZERO = new UInt64(0);

    public static UInt64 of(long a) {
        if (a == 0){
            return ZERO;
        }
        ConnUtils.checkArgument((a & ~0L) == a);
        return new UInt64(a);
    }

    private UInt64(long value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UInt64 uint64 = (UInt64) o;

        return value == uint64.value;

    }

    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits, so 0x100000005 and 5 get the same hash; equal
        // values still always hash alike.
        return (int) value;
    }

    @Override
    public String toString() {
        return "UInt64{" + value + "}";
    }
}
