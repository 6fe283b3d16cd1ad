package com.wellara.conn.core.timeout;

/**
 * User event: a reply did not come in time. type 0 handshake, 1 login, 2 subscribe.
 */
public class TimeoutEvent {
    public final int type;
    public final long timeout;

    public TimeoutEvent(int type, long timeout) {
        this.type = type;
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return "TimeoutEvent{type=" + type + ", timeout=" + timeout + "}";
    }
}
