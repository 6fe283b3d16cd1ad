package com.seldato.chatlive.chat.event;

/**
 * Asks the chat room to remove its overlay fragment.
 */
public class BlankEvent {
}
