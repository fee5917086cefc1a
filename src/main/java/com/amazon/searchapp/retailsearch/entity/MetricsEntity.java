package com.amazon.searchapp.retailsearch.entity;

import com.amazon.searchapp.retailsearch.model.Metrics;

/**
 * A {@link Metrics} as the search service answers it.
 */
public class MetricsEntity implements Metrics {
}
