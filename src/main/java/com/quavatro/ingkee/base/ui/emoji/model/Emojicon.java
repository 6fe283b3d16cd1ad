/*
 * An immutable, Serializable holder for one emoji string.
 */
package com.quavatro.ingkee.base.ui.emoji.model;

import java.io.Serializable;

/** One emoji character. */
public class Emojicon implements Serializable {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        // Character.toChars gives a surrogate pair for code points above 0xFFFF, such as 0x1F600.
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
