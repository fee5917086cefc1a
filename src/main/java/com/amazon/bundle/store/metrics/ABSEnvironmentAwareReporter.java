/*
 * Decorates another metrics reporter so that every recorded event carries the configured store
 * environment before it is forwarded; the wrapped reporter receives the enriched event rather than
 * the original.
 */
package com.amazon.bundle.store.metrics;

import com.amazon.bundle.store.StoreEnvironment;
import com.amazon.bundle.store.internal.metrics.events.EnvironmentEvent;

public final class ABSEnvironmentAwareReporter implements ABSMetricsReporter {
    private final ABSMetricsReporter reporter;
    private final StoreEnvironment environment;

    public ABSEnvironmentAwareReporter(
            ABSMetricsReporter reporter,
            StoreEnvironment environment
    ) {
        this.reporter = reporter;
        this.environment = environment;
    }

    @Override
    public void recordEvent(ABSMetricsEvent event) {
        EnvironmentEvent enrichedEvent;
        // An event that is already an EnvironmentEvent is reused and mutated in place, so any
        // environment it held is overwritten; any other event is wrapped.
        if (event instanceof EnvironmentEvent) {
            enrichedEvent = (EnvironmentEvent) event;
        } else {
            enrichedEvent = new EnvironmentEvent(event);
        }

        enrichedEvent.setEnvironment(environment);
        reporter.recordEvent(enrichedEvent);
    }
}
