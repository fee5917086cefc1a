/*
 * Reports an invalid weblab by logging the exception at error level and adding one to an
 * invalid-weblab counter keyed by the weblab name, without rethrowing.
 */
package com.amazon.mShop.core.features.weblab;

import android.util.Log;

import com.amazon.mShop.core.features.wrappers.MetricName;
import com.amazon.mShop.core.features.wrappers.MetricsHelper;

final class WeblabInstrumentationImpl extends WeblabInstrumentation {

    WeblabInstrumentationImpl(MetricsHelper metricsHelper) {
        super(metricsHelper);
    }

    @Override
    void handleInvalidWeblab(final String weblabName, final IllegalStateException exception) {
        Log.e(TAG, "Invalid weblab: " + weblabName, exception);
        metricsHelper.logCounter(MetricName.INVALID_WEBLAB, weblabName, 1.0);
    }
}
