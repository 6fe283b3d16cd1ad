package com.seldato.chatlive.chat.event;

/**
 * Asks the screen in front to hide the soft keyboard.
 */
public class CloseSoftInputEvent {
}
