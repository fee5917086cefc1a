package com.amazon.retailsearch.metrics;

/**
 * Hands search metrics to the registered metrics listeners; one instance per component.
 */
public class SearchMetricsListenerInvoker {
}
