package com.amazon.retailsearch.adaptive.latency;

import android.content.Context;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;

import javax.inject.Inject;

/**
 * Adapts search requests to the measured network latency; one instance per component.
 */
public class LatencyAdaptiveManager {

    @Inject
    IRetailSearchDataProvider dataProvider;

    @Inject
    Context context;
}
