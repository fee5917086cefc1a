/*
 * Fans each of the four search timing events out to every registered listener, in the order they
 * were added, so one call reaches all of them. An exception from a listener ends the loop, so
 * later listeners miss that event.
 */
package com.amazon.retailsearch.metrics;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Hands search metrics to the registered metrics listeners; one instance per component.
 */
public class SearchMetricsListenerInvoker implements SearchMetricsListener {

    /**
     * Copy-on-write: a duplicate add is ignored, and each loop walks a snapshot, so a listener
     * change made inside a callback affects only the next event.
     */
    private final Set<SearchMetricsListener> listeners = new CopyOnWriteArraySet<SearchMetricsListener>();

    public void addListener(final SearchMetricsListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final SearchMetricsListener listener) {
        listeners.remove(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    @Override
    public void onSearchStarted() {
        for (final SearchMetricsListener listener : listeners) {
            listener.onSearchStarted();
        }
    }

    @Override
    public void onSearchATFReached() {
        for (final SearchMetricsListener listener : listeners) {
            listener.onSearchATFReached();
        }
    }

    @Override
    public void onSearchSRDSStarted() {
        for (final SearchMetricsListener listener : listeners) {
            listener.onSearchSRDSStarted();
        }
    }

    @Override
    public void onSearchSRDSCompleted() {
        for (final SearchMetricsListener listener : listeners) {
            listener.onSearchSRDSCompleted();
        }
    }
}
