/*
 * Writes each recorded metric to logcat as a verbose line tagged with the class's simple name, and
 * creates its single instance lazily on the first getInstance call.
 */
package com.amazon.mShop.paidreferrals.contactselector.metrics;

import android.util.Log;

/**
 * Class that will write metrics from Paid Referrals to logcat.
 */
public final class ReferralsLogcatMetricsLogger extends ReferralsMetricsLogger {

    private static final String TAG = ReferralsLogcatMetricsLogger.class.getSimpleName();

    private static ReferralsLogcatMetricsLogger mInstance = null;

    private ReferralsLogcatMetricsLogger() {
    }

    /**
     * Singleton instance.
     *
     * @return the instance
     */
    public static ReferralsMetricsLogger getInstance() {
        if (mInstance == null) {
            mInstance = new ReferralsLogcatMetricsLogger();
        }

        return mInstance;
    }

    @Override
    protected void record(ReferralsMetric metricEnum, int value) {
        // For example, a value of 3 logs the metric's toString text followed by " :: 3"; the
        // count-only form below leaves out the separator and value.
        Log.v(TAG, metricEnum.toString() + " :: " + value);
    }

    @Override
    protected void record(ReferralsMetric metricEnum) {
        Log.v(TAG, metricEnum.toString());
    }
}
