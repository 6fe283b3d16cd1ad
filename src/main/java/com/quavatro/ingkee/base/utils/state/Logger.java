package com.quavatro.ingkee.base.utils.state;

import com.quavatro.ingkee.logger.IkLogger;

/** Logs each action a {@link Store} reduces and the state it leads to. */
public class Logger<A, S> {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void log(A action, S state) {
        IkLogger.info(tag, "action=%s state=%s", action, state);
    }
}
