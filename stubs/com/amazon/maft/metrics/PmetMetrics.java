/*
 * Stand-in for the app manager's metrics interface (com.amazon.maft.metrics), which no package
 * registry serves.
 */
package com.amazon.maft.metrics;

/**
 * Counts and properties of one call, sent by record().
 */
public interface PmetMetrics {

    PmetMetrics addCount(String name, double value);

    PmetMetrics addProperty(String name, String value);

    void record();
}
