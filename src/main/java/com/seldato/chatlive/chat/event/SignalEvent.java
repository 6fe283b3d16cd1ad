package com.seldato.chatlive.chat.event;

/**
 * A send failed with code 507.
 */
public class SignalEvent {
}
