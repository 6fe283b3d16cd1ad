package com.seldato.chatlive.main.event;

/**
 * Asks the chat list to clear its unread counts.
 */
public class ClearUnreadEvent {
}
