package com.seldato.chatlive.chat.chatroom.keyboard.a;

/**
 * Empty class with no data or behavior.
 */
public class Placeholder {
}
