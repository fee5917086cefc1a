/*
 * Base for weblab instrumentation that holds a shared metrics helper. Subclasses decide how to
 * react when a weblab name is rejected as invalid.
 */
package com.amazon.mShop.core.features.weblab;

import com.amazon.mShop.core.features.wrappers.MetricsHelper;

/**
 * Superclass for all instrumentation related to weblab functionality
 */
abstract class WeblabInstrumentation {

    static final String TAG = WeblabInstrumentation.class.getSimpleName();

    final MetricsHelper metricsHelper;

    WeblabInstrumentation(final MetricsHelper metricsHelper) {
        this.metricsHelper = metricsHelper;
    }

    abstract void handleInvalidWeblab(final String weblabName, final IllegalStateException exception) throws IllegalStateException;
}
