package com.amazon.appunique.appwidget.metrics;

import com.amazon.appunique.appwidget.aapi.model.ProductV2;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import java.util.Locale;
import com.amazon.appunique.appwidget.model.DiscoverWidgetData;
import android.content.Context;

/**
 * The widget's metrics calls, by the process that makes them, and the contexts of reported errors.
 */
public final class Metrics {

    /**
     * Names are lower-cased into reported markers and fields, so renaming one changes reported values.
     */
    public enum ErrorContext {
        CACHE_REOPEN,
        IMAGE_CACHE,
        CACHE_IMAGE_FAIL,
        AAPI_COLD_START,
        DATA_FETCH_FAIL,
        CACHE_INIT,
        CACHE_LOAD,
        ANALYTICS_QUEUE,
        LIFECYCLE,
        CURRENCY_CODE_NOTFOUND,
        CURRENCY_CODE_ERROR,
        CURRENCY_CODE_FALLBACK,
        LOAD_TRANSLATIONS,
        WRITE_TRANSLATIONS
    }

    /**
     * Calls made in the main process. getMetricsReporter gives the object that queued events are
     * passed to.
     */
    public interface MainProcess {
        public void reportException(final Metrics.ErrorContext errorContext, final Throwable t);

        public void reportDataFetch();

        public void reportDataFetchThrottled(long remainingWindowTime);

        public void reportMissingImage(ProductV2 product);

        public void reportMarketplaceSwitch(Marketplace marketplace, Locale locale);

        public QueuedMetricsProcessor.MetricsReporter getMetricsReporter();
    }

    /**
     * Calls that may come from any process. reportException is declared in both interfaces so that one
     * method serves both.
     */
    public interface SubProcess {
        public void reportException(final Metrics.ErrorContext errorContext, final Throwable t);

        public void reportForceUpdate();

        public void reportUpdate();

        public void reportCtaClick();

        public void reportMissionLink(DiscoverWidgetData data);

        public void reportProductLink(DiscoverWidgetData data);

        public void reportProductRecommended(DiscoverWidgetData data);

        public void reportRefreshClick();

        public void reportOnDeleted();

        public void reportOnEnabled();

        public void reportOnDisabled();

        public void reportOnUpdate();
    }

    /**
     * Base for engines used outside the main process. Every main-process call throws
     * UnsupportedOperationException, so such an engine must not be given to main-process callers.
     */
    public static abstract class NoMainProcessMetrics extends DiscoverWidgetMetricsEngine {
        public NoMainProcessMetrics(Context context) {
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

    /**
     * Base for main-process engines. Every sub-process call throws UnsupportedOperationException, and
     * DiscoverWidgetMetrics forwards these calls unchanged.
     */
    public static abstract class NoSubProcessMetrics extends DiscoverWidgetMetricsEngine {
        public NoSubProcessMetrics(Context context) {
            super(context);
        }

        /**
         * Shared by all overrides so that the exception type and message stay the same.
         */
        private void unsupported() {
            throw new UnsupportedOperationException("not supported");
        }

        @Override
        public void reportForceUpdate() {
            unsupported();
        }

        @Override
        public void reportUpdate() {
            unsupported();
        }

        @Override
        public void reportCtaClick() {
            unsupported();
        }

        @Override
        public void reportMissionLink(DiscoverWidgetData data) {
            unsupported();
        }

        @Override
        public void reportProductLink(DiscoverWidgetData data) {
            unsupported();
        }

        @Override
        public void reportProductRecommended(DiscoverWidgetData data) {
            unsupported();
        }

        @Override
        public void reportRefreshClick() {
            unsupported();
        }

        @Override
        public void reportOnDeleted() {
            unsupported();
        }

        @Override
        public void reportOnEnabled() {
            unsupported();
        }

        @Override
        public void reportOnDisabled() {
            unsupported();
        }

        @Override
        public void reportOnUpdate() {
            unsupported();
        }
    }
}
