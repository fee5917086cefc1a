/*
 * Fills an event's entry maps through chained setters, each of which writes one fixed key and
 * returns this. Text values go to the custom entries, durations to the timers and whole numbers to
 * the counters as doubles. Calling a setter twice keeps the last value.
 */
package com.amazon.bundle.store.internal.metrics.events;

/**
 * A named event of a bundle store component, built with keyed entries.
 */
public final class KeyedEvent extends EnvironmentEvent {

    public KeyedEvent(String eventName, String componentName) {
        super(eventName, componentName);
    }

    public KeyedEvent setFeatureId(String featureId) {
        getCustomEntries().put("featureId", featureId);
        return this;
    }

    public KeyedEvent setSegmentId(String segmentId) {
        getCustomEntries().put("segmentId", segmentId);
        return this;
    }

    public KeyedEvent setUrl(String url) {
        getCustomEntries().put("url", url);
        return this;
    }

    public KeyedEvent setType(String type) {
        getCustomEntries().put("type", type);
        return this;
    }

    public KeyedEvent setErrorMessage(String errorMessage) {
        getCustomEntries().put("errorMessage", errorMessage);
        return this;
    }

    public KeyedEvent setErrorResponseCode(int code) {
        // Stored as text, so 404 becomes "404" among the other custom entries.
        getCustomEntries().put("errorResponseCode", String.valueOf(code));
        return this;
    }

    /** Milliseconds that the step took. */
    public KeyedEvent setTime(long millis) {
        // Widened to double because the timer map holds Double; 1500 ms becomes 1500.0.
        getTimerEntries().put("time", (double) millis);
        return this;
    }

    public KeyedEvent setCount(int count) {
        getCounterEntries().put("count", (double) count);
        return this;
    }

    public KeyedEvent setNumberOfRetries(int retries) {
        getCounterEntries().put("numberOfRetries", (double) retries);
        return this;
    }

    public KeyedEvent setNoUpdateCounter(int count) {
        getCounterEntries().put("noUpdate", (double) count);
        return this;
    }

    public KeyedEvent setFromStorageCounter() {
        // A flag counter: its value is always 1.
        getCounterEntries().put("fromStorage", 1d);
        return this;
    }

    public KeyedEvent setFromServerCounter() {
        getCounterEntries().put("fromServer", 1d);
        return this;
    }
}
