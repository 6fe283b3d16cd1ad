package com.seldato.chatlive.chat.call.model;

/**
 * Posted when the link call has ended and its service let go of it.
 */
public class CallEndEvent {
}
