/*
 * Immutable unsigned 16-bit value with value equality, used as a packet's cmd. of checks the
 * range; readFrom needs no check, since readUnsignedShort is already in range.
 */
package com.wellara.conn.core.uint;

import com.wellara.conn.core.util.ConnUtils;

import io.netty.buffer.ByteBuf;

/**
 * Two bytes read as 0..65535, written big-endian.
 */
public final class UInt16 {
    private final int value;

    public static UInt16 of(int val) {
        // Masking leaves the value unchanged only in 0..65535. For example, 65536 & 0xFFFF is 0,
        // so it throws, and so does any negative.
        ConnUtils.checkArgument((val & 0xFFFF) == val);
        return new UInt16(val);
    }

    private UInt16(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    public void writeTo(ByteBuf out) {
        out.writeShort(value);
    }

    public static UInt16 readFrom(ByteBuf in) {
        return new UInt16(in.readUnsignedShort());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UInt16 && ((UInt16) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "UInt16{" + value + "}";
    }
}
