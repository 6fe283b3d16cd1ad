package com.seldato.chatlive.main.event;

/**
 * The home float entry changed on the server; the home hall reloads it.
 */
public class RefreshFloatEvent {
}
