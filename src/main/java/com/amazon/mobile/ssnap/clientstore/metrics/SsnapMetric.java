package com.amazon.mobile.ssnap.clientstore.metrics;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * A metric that SSNAP records: its name, whether it is aggregated, and the Minerva metadata it is
 * recorded under, if any.
 */
public interface SsnapMetric {

    String getName();

    boolean isAggregate();

    /**
     * @return the Minerva metadata of the metric, or null when it has none.
     */
    @Nullable
    default Map<String, String> getMinervaMetadata() {
        return null;
    }
}
