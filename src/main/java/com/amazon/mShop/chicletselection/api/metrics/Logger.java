package com.amazon.mShop.chicletselection.api.metrics;

/**
 * Metrics of a chiclet selection widget: it was shown, a chiclet was tapped, or it could not show.
 */
public interface Logger {

    void logImpression();

    void logError(String errorMsg);

    void logClick(int position);
}
