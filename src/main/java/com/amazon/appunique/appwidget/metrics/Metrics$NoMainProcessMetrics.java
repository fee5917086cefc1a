package com.amazon.appunique.appwidget.metrics;

import android.content.Context;

import com.amazon.appunique.appwidget.aapi.model.ProductV2;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

import java.util.Locale;

/**
 * Base for engines used outside the main process. Every main-process call throws
 * UnsupportedOperationException, so such an engine must not be given to main-process callers.
 */
public abstract class Metrics$NoMainProcessMetrics extends DiscoverWidgetMetricsEngine {
    public Metrics$NoMainProcessMetrics(Context context) {
        super(context);
    }

    @Override
    public void reportDataFetch() {
        throw new UnsupportedOperationException("not supported");
    }

    @Override
    public void reportDataFetchThrottled(long remainingWindowTime) {
        throw new UnsupportedOperationException("not supported");
    }

    @Override
    public void reportMissingImage(ProductV2 product) {
        throw new UnsupportedOperationException("not supported");
    }

    @Override
    public void reportMarketplaceSwitch(Marketplace marketplace, Locale locale) {
        throw new UnsupportedOperationException("not supported");
    }

    @Override
    public QueuedMetricsProcessor.MetricsReporter getMetricsReporter() {
        throw new UnsupportedOperationException("not supported");
    }
}
