package com.seldato.chatlive.chat.event;

/**
 * The first row of the contact list needs a rebind.
 */
public class PlainEvent {
}
