package com.amazon.search.resources.log;

/**
 * Holds one device-metrics event until it is taken.
 */
public class DCMLogEventHandler<T> implements LogEventHandler<T> {

    private T event;

    public DCMLogEventHandler(final T event) {
        this.event = event;
    }

    @Override
    public synchronized T popEvent() {
        final T popped = event;
        event = null;
        return popped;
    }
}
