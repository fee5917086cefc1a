package com.amazon.search.resources.log;

/**
 * Carries a metric event from where it starts (a keystroke) to where it ends (the suggestions
 * shown); the event can be taken out once.
 *
 * @param <T> the event type
 */
public interface LogEventHandler<T> {

    /**
     * @return the event, or null if it was already taken
     */
    T popEvent();
}
