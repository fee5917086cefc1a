/*
 * Holds the injected metrics invoker, plus lazy handles to the latency manager and the search data
 * source.
 */
package com.amazon.retailsearch.metrics;

import com.amazon.retailsearch.adaptive.latency.LatencyAdaptiveManager;
import com.amazon.retailsearch.interaction.SearchDataSource;

import dagger.Lazy;

import javax.inject.Inject;

/**
 * Logs the search metrics to DCM.
 */
public class RetailSearchDCMLogger {

    @Inject
    SearchMetricsListenerInvoker searchMetricsListenerInvoker;

    /**
     * Lazy: nothing is built until get() is first called.
     */
    @Inject
    Lazy<LatencyAdaptiveManager> latencyAdaptiveManager;

    @Inject
    Lazy<SearchDataSource> searchDataSource;
}
