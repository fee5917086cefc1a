/*
 * Stand-in for the app manager's metrics interface (com.amazon.maft.metrics), which no package
 * registry serves: the caller hands in where the library's metrics go.
 */
package com.amazon.maft.metrics;

/**
 * Makes the metrics of one call of the library.
 */
public interface MetricsFactory {

    PmetMetrics newPmetMetrics(String title);
}
