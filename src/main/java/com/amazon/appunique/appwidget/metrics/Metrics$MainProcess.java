package com.amazon.appunique.appwidget.metrics;

import com.amazon.appunique.appwidget.aapi.model.ProductV2;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

import java.util.Locale;

/**
 * Calls made in the main process. getMetricsReporter gives the object that queued events are
 * passed to.
 */
public interface Metrics$MainProcess {
    public void reportException(final Metrics$ErrorContext errorContext, final Throwable t);

    public void reportDataFetch();

    public void reportDataFetchThrottled(long remainingWindowTime);

    public void reportMissingImage(ProductV2 product);

    public void reportMarketplaceSwitch(Marketplace marketplace, Locale locale);

    public QueuedMetricsProcessor.MetricsReporter getMetricsReporter();
}
