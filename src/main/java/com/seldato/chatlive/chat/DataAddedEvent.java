package com.seldato.chatlive.chat;

/**
 * An entry was saved on the add screen; the list screen reloads.
 */
public class DataAddedEvent {
}
