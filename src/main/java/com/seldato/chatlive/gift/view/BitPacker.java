package com.seldato.chatlive.gift.view;

/**
 * Packs two values into one int: the high part above bit 20, the low 20 bits below.
 */
public class BitPacker {
    /**
     * The high value keeps only its low 12 bits and the low value only its low 20 bits. For
     * example, pack(3, 5) = 3 << 20 | 5 = 3145733.
     */
    public static int pack(int high, int low) {
        return (high << 20) & -1048576 | low & 1048575;
    }
}
