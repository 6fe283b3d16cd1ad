package com.seldato.chatlive.main.event;

/**
 * The home tab configuration changed on the server; the home hall reloads its tabs.
 */
public class RefreshTabConfigEvent {
}
