/*
 * Maps each reported failure case to the counter name that SpeedexMetricsLogger records, keeping
 * the metric strings in one place.
 */
package com.amazon.mShop.speedex.metrics;

public enum SpeedexMetrics {
    SPEEDEX_VIEW_INIT_ERROR("packard.speed.init.error"),
    SPEEDEX_VIEW_GET_CALL_ERROR("packard.speed.get-speed-selections.error"),
    SPEEDEX_VIEW_SET_CALL_ERROR("packard.speed.delivery-preference-change.error"),;

    private String metricName;

    SpeedexMetrics(final String metricName) {
        this.metricName = metricName;
    }

    /**
     * Package-private, so only code in this package, such as SpeedexMetricsLogger, can read the
     * name.
     */
    String getMetricName(){
        return this.metricName;
    }
}
