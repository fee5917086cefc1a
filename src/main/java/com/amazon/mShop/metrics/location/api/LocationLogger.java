package com.amazon.mShop.metrics.location.api;

import android.content.Context;

/**
 * Interface for LocationLogger. The LocationLogger is responsible for logging location-relevant data as metrics
 */
public interface LocationLogger {
    /**
     * Sets debug state.
     *
     * @param isDebug Sets the debug state to the given boolean value
     */
    public void setDebugState(boolean isDebug);

    /**
     * Logs a metric
     *
     * @param context Application context
     * @throws IllegalArgumentException If passed in context is invalid
     */
    public void logMetric(Context context) throws IllegalArgumentException;


    /**
     * Reports whether logging is enabled. It may throw IllegalStateException instead of answering,
     * so callers must handle that as well as a false result.
     */
    public boolean isLoggingEnabled() throws IllegalStateException;

    /**
     * Sets the weblab treatment corresponding to the given treatment group
     *
     * @param context Application context
     * @param treatmentName Name identifying the current treatment
     * @throws IllegalArgumentException If passed in arguments are invalid
     * */
    public void setWeblabTreatment(
            Context context, String treatmentName) throws IllegalArgumentException;
}
