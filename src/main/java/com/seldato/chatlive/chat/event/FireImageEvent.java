/*
 * Carries the unlocked photo's content in a public field that the constructor sets.
 */
package com.seldato.chatlive.chat.event;

import com.seldato.chatlive.chat.chatroom.entity.FireImageContent;

/**
 * A burn-after-reading photo was unlocked.
 */
public class FireImageEvent {
    public FireImageContent content;

    public FireImageEvent(FireImageContent content) {
        this.content = content;
    }
}
