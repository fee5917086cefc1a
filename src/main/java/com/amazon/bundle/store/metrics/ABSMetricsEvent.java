package com.amazon.bundle.store.metrics;

import java.util.Map;

/**
 * This interface defines generalized Metrics event.
 */
public interface ABSMetricsEvent {
    /**
     * This methods returns component name.
     *
     * @return string of component name
     */
    String getComponentName();

    /**
     * This methods returns event name.
     *
     * @return string of event name
     */
    String getEventName();

    /**
     * This methods returns the event date.
     *
     * @return the event date
     */
    long getEventDate();

    /**
     * Returns the list of all timer entries of this ABSMetricsEvent.
     *
     * @return map of timer name to value
     */
    Map<String, Double> getTimerEntries();

    /**
     * Returns the list of all counter entries of this ABSMetricsEvent.
     *
     * @return map of counter name to value
     */
    Map<String, Double> getCounterEntries();

    /**
     * Returns the list of all custom entries of this ABSMetricsEvent.
     *
     * @return map of all custom entries
     */
    Map<String, String> getCustomEntries();
}
