/*
 * Fans each main-process metrics call out to every wrapped engine in list order, and also acts as
 * the reporter for the on-disk metrics queue. After a data-fetch or throttled-fetch report it runs
 * QueuedMetricsProcessor with itself as the reporter. Each queued event, and each read failure,
 * then reaches all engines through reportMetricsEvent and reportException.
 */
package com.amazon.appunique.appwidget.metrics;

import android.content.Context;

import com.amazon.appunique.appwidget.aapi.model.ProductV2;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Locale;

/**
 * Sends each main-process call to every engine, in list order. Sub-process calls are inherited
 * from Metrics.NoSubProcessMetrics and throw.
 */
public class CompositeMetricsEngine<T extends Metrics.MainProcess & Metrics.SubProcess & QueuedMetricsProcessor.MetricsReporter>
        extends Metrics.NoSubProcessMetrics
        implements QueuedMetricsProcessor.MetricsReporter {
    /**
     * Fixed at construction; the order here is the order in which every call reaches the engines.
     */
    private final List<T> engines;

    public CompositeMetricsEngine(Context context, List<T> engines) {
        super(context);
        // Guava's copy keeps later changes to the caller's list from showing up here, and it
        // rejects null elements with a NullPointerException.
        this.engines = ImmutableList.copyOf(engines);
    }

    @Override
    public void reportException(final Metrics.ErrorContext errorContext, final Throwable t) {
        // Overridden here, unlike the other sub-process calls, because the queue drain reports
        // read failures through this method.
        for (Metrics.SubProcess engine : engines) {
            engine.reportException(errorContext, t);
        }
    }

    @Override
    public void reportDataFetch() {
        for (Metrics.MainProcess engine : engines) {
            engine.reportDataFetch();
        }

        // Drains queued events only after every engine has logged the fetch; missing-image and
        // marketplace reports do not drain.
        QueuedMetricsProcessor.processQueuedMetrics(context, this);
    }

    @Override
    public void reportDataFetchThrottled(long remainingWindowTime) {
        for (Metrics.MainProcess engine : engines) {
            engine.reportDataFetchThrottled(remainingWindowTime);
        }

        QueuedMetricsProcessor.processQueuedMetrics(context, this);
    }

    @Override
    public void reportMissingImage(ProductV2 product) {
        for (Metrics.MainProcess engine : engines) {
            engine.reportMissingImage(product);
        }
    }

    @Override
    public void reportMarketplaceSwitch(Marketplace marketplace, Locale locale) {
        for (Metrics.MainProcess engine : engines) {
            engine.reportMarketplaceSwitch(marketplace, locale);
        }
    }

    @Override
    public void reportMetricsEvent(MetricsEvent event) {
        for (T engine : engines) {
            engine.reportMetricsEvent(event);
        }
    }

    @Override
    public QueuedMetricsProcessor.MetricsReporter getMetricsReporter() {
        return this;
    }
}
