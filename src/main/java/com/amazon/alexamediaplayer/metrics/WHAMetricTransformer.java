package com.amazon.alexamediaplayer.metrics;

import com.amazon.alexamediaplayer.TrackInfo;
import com.google.common.collect.Maps;

import java.util.concurrent.ConcurrentMap;

/**
 * Holds one shared cache, so every transformer instance hands out the same decorated object for a
 * given base metric.
 */
public class WHAMetricTransformer {
    private static ConcurrentMap<IMetricsManager.Metric, IMetricsManager.Metric> sWHATransformedMetricCache =
            Maps.newConcurrentMap();
    static final WHAMetricTransformer DEFAULT = new WHAMetricTransformer();
    /**
     * Package-visible and non-final so it can be replaced; get() returns whatever is current,
     * DEFAULT unless replaced.
     */
    static WHAMetricTransformer sTransformer = DEFAULT;

    public static WHAMetricTransformer get() {
        return sTransformer;
    }

    /**
     * Provides a WHA Decorated metric only if the media attempting to record metrics against is
     * derived from a Whole Home Audio cluster
     * @param metric the metric base name
     * @param info the media instance attempting to record the metric
     * @return a metric with the appropriate name for recording against
     */
    public IMetricsManager.Metric transformIfWHA(IMetricsManager.Metric metric, TrackInfo info) {
        IMetricsManager.Metric newMetric = metric;
        // A null cluster info leaves the metric unchanged.
        if (info.getClusterInfo() != null) {
            newMetric = transform(metric);
        }
        return newMetric;
    }

    /**
     * Provides a WHA Decorated metric
     * @param metric the metric base name
     * @return a metric with the appropriate name for recording against
     */
    public IMetricsManager.Metric transform(IMetricsManager.Metric metric) {
        // Only the first putIfAbsent wins, so concurrent callers all get the same cached instance;
        // a decorator built by a losing call is discarded.
        sWHATransformedMetricCache.putIfAbsent(metric, new WHADecoratedMetric(metric));
        return sWHATransformedMetricCache.get(metric);
    }
}
