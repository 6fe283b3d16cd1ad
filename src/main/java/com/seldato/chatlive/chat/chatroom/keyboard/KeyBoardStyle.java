/*
 * Enumerates the two keyboard styles, dialog and full, with a static changeQuickRedirect field.
 */
package com.seldato.chatlive.chat.chatroom.keyboard;

import com.meituan.robust.ChangeQuickRedirect;

public enum KeyBoardStyle {
    STYLE_DIALOG,
    STYLE_FULL;

    public static ChangeQuickRedirect changeQuickRedirect;
}
