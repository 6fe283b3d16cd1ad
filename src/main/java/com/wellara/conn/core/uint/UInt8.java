/*
 * Holds an unsigned byte as an immutable value. of() shares instances for 0 to 2 and rejects
 * anything outside 0 to 255, and writeTo and readFrom move the value to and from a Netty buffer as
 * one byte.
 */
package com.wellara.conn.core.uint;

import com.wellara.conn.core.util.ConnUtils;

import io.netty.buffer.ByteBuf;

public final class UInt8 {
    private final static UInt8[] CACHE = new UInt8[]{
            new UInt8((byte) 0),
            new UInt8((byte) 1),
            new UInt8((byte) 2)
    };

    public static UInt8 of(int val) {
        if (val < 3 && val >= 0) {
            return CACHE[val];
        }
        // The mask test passes only for 0 through 255; for example 256 & 0xFF is 0, which differs
        // from 256, so 256 is rejected.
        ConnUtils.checkArgument((val & 0xFF) == val);
        return new UInt8((byte) ((byte) val & 0xFF));
    }

    /**
     * The byte is stored signed, so masking restores the unsigned range: of(200) stores -56 and
     * toInt returns 200.
     */
    public int toInt() {
        return value & 0xFF;
    }

    private final byte value;

    private UInt8(byte value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UInt8 uint8 = (UInt8) o;

        return value == uint8.value;

    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "UInt8{" +
                value +
                "}";
    }

    public void writeTo(ByteBuf out) {
        out.writeByte(this.value);
    }

    public static UInt8 readFrom(ByteBuf in) {
        // readUnsignedByte yields 0 to 255, so the range check in of() always passes here.
        return UInt8.of(in.readUnsignedByte());
    }
}
