package com.quavatro.ingkee.base.utils.state;

/**
 * Holds one state; dispatch(action) replaces it with reducer(action, state), logs the step and
 * hands the new state to the dispatcher's subscribers.
 */
public class Store<A, S> {
    public interface Reducer<A, S> {
        S reduce(A action, S state);
    }

    private final Reducer<A, S> reducer;
    private final Logger<A, S> logger;
    private final Dispatcher<S> dispatcher;
    private S state;

    public Store(Reducer<A, S> reducer, S initialState, Logger<A, S> logger, Dispatcher<S> dispatcher) {
        this.reducer = reducer;
        this.state = initialState;
        this.logger = logger;
        this.dispatcher = dispatcher;
    }

    public synchronized S getState() {
        return state;
    }

    public void dispatch(A action) {
        S next;
        synchronized (this) {
            next = reducer.reduce(action, state);
            state = next;
        }
        logger.log(action, next);
        dispatcher.dispatch(next);
    }

    public Dispatcher<S> getDispatcher() {
        return dispatcher;
    }
}
