package com.seldato.chatlive.chat.event;

/**
 * Asks an open room to show its clear-room dialog.
 */
public class MarkerEvent {
}
