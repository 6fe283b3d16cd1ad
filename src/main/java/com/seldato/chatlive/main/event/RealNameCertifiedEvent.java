package com.seldato.chatlive.main.event;

/**
 * The user's real-name certification went through.
 */
public class RealNameCertifiedEvent {
}
