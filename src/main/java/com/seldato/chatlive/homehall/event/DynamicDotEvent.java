package com.seldato.chatlive.homehall.event;

/**
 * Posted when a "dynamic_dot" user message arrives: the dynamic tab has something new. Has no
 * fields, so the event type alone is the signal.
 */
public class DynamicDotEvent {
}
