/*
 * Holds a metrics event: a component name, an event name, a creation time and three mutable entry
 * maps for timers, counters and text. One constructor starts an empty event stamped with the
 * current time. The other copies another event's fields and entries into this event's own maps.
 * setEnvironment adds domain, app and SDK version as text entries. Subclasses fill the maps
 * through the getters, which return the live maps.
 */
package com.amazon.bundle.store.internal.metrics.events;

import com.amazon.bundle.store.StoreEnvironment;
import com.amazon.bundle.store.metrics.ABSMetricsEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * A metrics event that also carries the environment it happened in (app and SDK versions, server
 * domain).
 */
public class EnvironmentEvent implements ABSMetricsEvent {

    private final String componentName;
    private final String eventName;
    private final long eventDate;
    private final Map<String, Double> timerEntries = new HashMap<>();
    private final Map<String, Double> counterEntries = new HashMap<>();
    private final Map<String, String> customEntries = new HashMap<>();

    protected EnvironmentEvent(String eventName, String componentName) {
        this.eventName = eventName;
        this.componentName = componentName;
        // Wall-clock time when the object is created, not the time the event is recorded.
        this.eventDate = System.currentTimeMillis();
    }

    public EnvironmentEvent(ABSMetricsEvent event) {
        this.eventName = event.getEventName();
        this.componentName = event.getComponentName();
        this.eventDate = event.getEventDate();
        // putAll copies the entries, so later changes here never alter the source event's maps.
        timerEntries.putAll(event.getTimerEntries());
        counterEntries.putAll(event.getCounterEntries());
        customEntries.putAll(event.getCustomEntries());
    }

    public void setEnvironment(StoreEnvironment environment) {
        // Overwrites earlier entries with these keys. A null app version is stored as a null
        // value, which HashMap allows.
        customEntries.put("domain", environment.getDomain());
        customEntries.put("appVersion", environment.getAppVersion());
        customEntries.put("sdkVersion", environment.getSDKVersion());
    }

    @Override
    public String getComponentName() {
        return componentName;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public long getEventDate() {
        return eventDate;
    }

    @Override
    public Map<String, Double> getTimerEntries() {
        return timerEntries;
    }

    @Override
    public Map<String, Double> getCounterEntries() {
        return counterEntries;
    }

    @Override
    public Map<String, String> getCustomEntries() {
        return customEntries;
    }

    @Override
    public String toString() {
        return componentName + "." + eventName + "{timers=" + timerEntries + ", counters=" + counterEntries
                + ", custom=" + customEntries + '}';
    }
}
