/*
 * Records a move from one KeyBoardState to another together with an int priority, all as public
 * mutable fields; nothing here orders instances by priority.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.model;

import com.seldato.chatlive.chat.chatroom.keyboard.KeyBoardState;

public class KeyStateChange {
    public KeyStateChange(KeyBoardState fromState, KeyBoardState toState, int priority) {
        this.fromState = fromState;
        this.toState = toState;
        this.priority = priority;
    }
    public KeyBoardState fromState;
    public KeyBoardState toState;
    public int priority;

}
