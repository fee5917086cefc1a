/*
 * Holds one ResourceProvider, set by field injection, and declares no methods.
 */
package com.amazon.retailsearch.data.metrics;

import com.amazon.ansel.fetch.ResourceProvider;

import javax.inject.Inject;

public class SRDSMetricsLoader {
    @Inject
    ResourceProvider resourceProvider;
}
