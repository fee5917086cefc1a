package com.amazon.retailsearch.metrics;

/**
 * The sources that search's device metrics are recorded under.
 */
public enum SourceName {
    Search
}
