package com.seldato.chatlive.main.event;

/**
 * The server reports a finished payment.
 */
public class PayResultEvent {
}
