package com.quavatro.ingkee.base.utils.state;

/** What happened (type) and its data (payload), handed to a {@link Store}'s reducer. */
public class Action<T, P> {
    public final T type;
    public final P payload;

    public Action(T type, P payload) {
        this.type = type;
        this.payload = payload;
    }
}
