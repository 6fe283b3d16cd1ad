package com.seldato.chatlive.common.legacy.online;

import androidx.annotation.Nullable;

/**
 * Remembers that the server ended this session (the account signed in elsewhere) and what it
 * said, for the login screen to show.
 */
public class OnLineManager {

    private static final OnLineManager INSTANCE = new OnLineManager();

    private boolean kickedOut;
    @Nullable
    private String kickMessage;

    public static OnLineManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setKickedOut(@Nullable String message) {
        kickedOut = true;
        kickMessage = message;
    }

    /** Called once the kick has been shown, or on a new login. */
    public synchronized void clearKickedOut() {
        kickedOut = false;
        kickMessage = null;
    }

    public synchronized boolean isKickedOut() {
        return kickedOut;
    }

    @Nullable
    public synchronized String getKickMessage() {
        return kickMessage;
    }
}
