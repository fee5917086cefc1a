/*
 * Metrics for the card selection widget. The constructor picks the metrics factory once: the app's
 * system service first, then AndroidMetricsFactoryImpl, and NullMetricsFactory when the lookup
 * throws. Every log method goes through count, or through the startTimer/stopTimer pair, and each
 * of these builds a fresh event tagged with the marketplace and widget id. Timer events wait in
 * the timers map between a start and its matching stop, and logImageLoadError drops a pending
 * image timer. An empty widgetId turns off counters and timer starts.
 */
package com.amazon.mShop.cardselection.impl.metrics;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.NullMetricsFactory;
import com.amazon.mShop.cardselection.api.metrics.Logger;
import com.amazon.mShop.cardselection.impl.utils.CardSelectionUtils;
import com.amazon.mShop.platform.Platform;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the card selection widget's events in the app's metrics: counters named
 * "widgetId--Event[--detail]" under the given program and source, and timers for the widget's and
 * each image's loading.
 */
public class LoggerImpl implements Logger {
    private static final String WIDGET_LOAD_TIMER = "WidgetLoad";

    private final String widgetId;
    private final String programName;
    private final String sourceName;
    private MetricsFactory metricsFactory;
    /**
     * Pending timer events keyed by timer name, e.g. "WidgetLoad" or "ImageLoad--" plus the image
     * id; an entry lives from startTimer until stopTimer or logImageLoadError removes it.
     */
    private final Map<String, MetricEvent> timers = new HashMap<>();

    public LoggerImpl(final String widgetId, final String programName, final String sourceName) {
        this.widgetId = widgetId;
        // A null or empty program or source name falls back to "CardSelection", so
        // createMetricEvent always gets a non-empty name.
        this.programName = TextUtils.isEmpty(programName) ? "CardSelection" : programName;
        this.sourceName = TextUtils.isEmpty(sourceName) ? "CardSelection" : sourceName;
        try {
            final Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
            // If the service is not a MetricsFactory, the cast throws ClassCastException, which
            // the catch below handles like any other failed lookup.
            metricsFactory = (MetricsFactory) context.getSystemService("com.amazon.client.metrics.api");
            if (metricsFactory == null) {
                metricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
            }
        } catch (Exception e) {
            metricsFactory = new NullMetricsFactory();
        }
    }

    @Override
    public void logImpression() {
        count("Impression", null);
    }

    @Override
    public void logNoCardError(final String err) {
        count("Error", err);
    }

    @Override
    public void logNullResponseError(final String err) {
        count("Error", err);
    }

    @Override
    public void logImageCacheError(final String err) {
        count("Error", err);
    }

    @Override
    public void logCardClicked(final int click) {
        // Negative positions are dropped; position 2 on widget "w1" counts "w1--CardSelected--2".
        if (click >= 0) {
            count("CardSelected", String.valueOf(click));
        }
    }

    @Override
    public void widgetLoading() {
        startTimer(WIDGET_LOAD_TIMER);
    }

    @Override
    public void widgetLoaded() {
        stopTimer(WIDGET_LOAD_TIMER);
    }

    @Override
    public void imageLoading(final String imageId) {
        startTimer("ImageLoad--" + imageId);
    }

    @Override
    public void imageLoaded(final String imageId) {
        stopTimer("ImageLoad--" + imageId);
    }

    @Override
    public void logImageLoadError(final String imageId) {
        // Removing the pending timer first means a later imageLoaded for the same id finds nothing
        // and records nothing.
        timers.remove("ImageLoad--" + imageId);
        count("ImageLoadError", imageId);
    }

    private MetricEvent newEvent() {
        final MetricEvent event = metricsFactory.createMetricEvent(programName, sourceName);
        // The factory may return no event, and then the callers record nothing.
        if (event != null) {
            event.addString("MarketplaceID", CardSelectionUtils.getMarketplaceId());
            event.addString("WidgetID", widgetId);
        }
        return event;
    }

    private void count(final String name, final String detail) {
        if (TextUtils.isEmpty(widgetId)) {
            return;
        }
        final MetricEvent event = newEvent();
        if (event != null) {
            // With widgetId "w1", name "Error" and detail "timeout" the counter is
            // "w1--Error--timeout"; with a null or empty detail, as for impressions, it is just
            // "w1--Impression".
            event.addCounter(widgetId + "--" + name + (TextUtils.isEmpty(detail) ? "" : "--" + detail), 1);
            metricsFactory.record(event);
        }
    }

    private void startTimer(final String name) {
        if (TextUtils.isEmpty(widgetId)) {
            return;
        }
        final MetricEvent event = newEvent();
        if (event != null) {
            event.startTimer(name);
            // Replaces any unfinished event of the same name, so a second start before the stop
            // discards the first start's timing.
            timers.put(name, event);
        }
    }

    /**
     * Records a timer that startTimer began; one that never started records nothing.
     */
    private void stopTimer(final String name) {
        // Removing before recording makes each started timer record at most once, even if stop is
        // called twice.
        final MetricEvent event = timers.remove(name);
        if (event != null) {
            event.stopTimer(name);
            metricsFactory.record(event);
        }
    }
}
