/*
 * Wraps a metric and reports its key with "_WHA" appended.
 */
package com.amazon.alexamediaplayer.metrics;

class WHADecoratedMetric implements IMetricsManager.Metric {

    static final String WHA_SUFFIX = "_WHA";

    private final String mKey;

    WHADecoratedMetric(final IMetricsManager.Metric sampleSourceLoadErrorMetric) {
        // The key is built once here, so later changes to the wrapped metric's key are not
        // reflected.
        mKey = sampleSourceLoadErrorMetric.getKey() + WHA_SUFFIX;
    }

    @Override
    public String getKey() {
        return mKey;
    }
}
