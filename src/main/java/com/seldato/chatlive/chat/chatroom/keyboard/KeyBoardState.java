/*
 * Enumerates the keyboard states from STATE_IDLE through STATE_MORE and carries a static
 * changeQuickRedirect field shared by all the constants.
 */
package com.seldato.chatlive.chat.chatroom.keyboard;

import com.meituan.robust.ChangeQuickRedirect;

public enum KeyBoardState {
    STATE_IDLE,
    STATE_VOICE,
    STATE_TEXT,
    STATE_EMOJI,
    STATE_ALL_FEATURS,
    STATE_GIFT,
    STATE_COMMON_WORDS,
    STATE_MORE;

    public static ChangeQuickRedirect changeQuickRedirect;
}
