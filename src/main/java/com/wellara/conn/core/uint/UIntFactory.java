/*
 * Immutable unsigned 32-bit value held in a long, with value equality. Callers read the public
 * value field directly, as the cmd:seq dedup keys do.
 */
package com.wellara.conn.core.uint;

import com.wellara.conn.core.util.ConnUtils;

import io.netty.buffer.ByteBuf;

/**
 * Four bytes read as 0..2^32-1, written big-endian: the session, sequence and reserved fields of
 * a packet.
 */
public final class UIntFactory {
    public final long value;

    public static UIntFactory of(long val) {
        // Rejects negatives and anything above 0xFFFFFFFF; for example, 4294967296 masks to 0 and
        // throws.
        ConnUtils.checkArgument((val & 0xFFFFFFFFL) == val);
        return new UIntFactory(val);
    }

    private UIntFactory(long value) {
        this.value = value;
    }

    public void writeTo(ByteBuf out) {
        // The cast keeps the low 32 bits, so 4294967295 is written as the bytes FF FF FF FF.
        out.writeInt((int) value);
    }

    public static UIntFactory readFrom(ByteBuf in) {
        return new UIntFactory(in.readUnsignedInt());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UIntFactory && ((UIntFactory) o).value == value;
    }

    @Override
    public int hashCode() {
        return (int) value;
    }

    @Override
    public String toString() {
        return "UInt32{" + value + "}";
    }
}
