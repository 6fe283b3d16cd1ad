/*
 * Styled text segment with content, a color string, a bold flag, and a click target that defaults
 * to empty.
 */
package com.seldato.chatlive.base.richtext;

public interface RichTextItem {
    boolean isBold();

    String getColorStr();

    String getContent();

    default String getClickSchema() {
        return "";
    }
}
