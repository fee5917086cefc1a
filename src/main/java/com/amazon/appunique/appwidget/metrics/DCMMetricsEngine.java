/*
 * Turns each metrics call into one or two ref-marker strings prefixed "auwi_" and logs them
 * through the AppXLogMetrics service fetched in the constructor. Enum, class and event names are
 * lowercased with Locale.ROOT, so an event gives the same marker whatever the device language.
 * Events from the queue arrive through reportMetricsEvent.
 */
package com.amazon.appunique.appwidget.metrics;

import android.content.Context;

import com.amazon.appunique.appwidget.aapi.model.ProductV2;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.metrics.AppXLogMetrics;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Joiner;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

public class DCMMetricsEngine extends Metrics.NoSubProcessMetrics implements QueuedMetricsProcessor.MetricsReporter {
    private final AppXLogMetrics appXLogMetrics;

    public DCMMetricsEngine(Context context) {
        super(context);
        appXLogMetrics = ShopKitProvider.getService(AppXLogMetrics.class);
    }

    @Override
    public void reportException(final Metrics.ErrorContext errorContext, final Throwable t) {
        final String encodedContext = errorContext.name().toLowerCase(Locale.ROOT);
        final String encodedEx = t.getClass().getSimpleName().toLowerCase(Locale.ROOT);
        // Logs a coarse marker per context and a finer one per context and exception class;
        // ANALYTICS_QUEUE with an IOException gives "auwi_error_analytics_queue", then
        // "auwi_error_analytics_queue_ioexception".
        appXLogMetrics.logRefMarker("auwi_error_" + encodedContext);
        appXLogMetrics.logRefMarker("auwi_error_" + encodedContext + "_" + encodedEx);
    }

    @Override
    public void reportDataFetch() {
        appXLogMetrics.logRefMarker("auwi_fetch_remote_data");
    }

    @Override
    public void reportDataFetchThrottled(long remainingWindowTime) {
        // The remaining window time is not part of the marker.
        appXLogMetrics.logRefMarker("auwi_fetch_remote_data_throttled");
    }

    @Override
    public void reportMissingImage(ProductV2 product) {
        appXLogMetrics.logRefMarker("auwi_fetch_image_missing");
    }

    @Override
    public void reportMarketplaceSwitch(Marketplace marketplace, Locale locale) {
        // Locale.getLanguage gives just the language code, so designator "XY" with a French locale
        // gives "auwi_marketplace_xy_fr".
        appXLogMetrics.logRefMarker(
                "auwi_marketplace_" + marketplace.getDesignator().toLowerCase(Locale.ROOT) + "_" +
                        locale.getLanguage());
    }

    @Override
    public void reportMetricsEvent(MetricsEvent event) {
        // EXCEPTION events carry the error context first and the exception name after it.
        // Arguments ["ANALYTICS_QUEUE", "IOException"] give markers ending "analytics_queue" and
        // "analytics_queue_ioexception". With no arguments nothing is logged.
        if (QueuingMetricsEngine.QueuedEvent.EXCEPTION.name().equals(event.getEventName())) {
            if (event.getEventArgument().length > 0) {
                appXLogMetrics.logRefMarker("auwi_sub_exception_" + event.getEventArgument()[0].toLowerCase(Locale.ROOT));
                appXLogMetrics.logRefMarker("auwi_sub_exception_" + Joiner.on("_").join(
                        Arrays.stream(event.getEventArgument())
                                .map(argument -> argument.toLowerCase(Locale.ROOT))
                                .collect(Collectors.toList())));
            }
        } else {
            // Any other event name becomes a marker directly, for example "data_fetch" gives
            // "auwi_data_fetch".
            appXLogMetrics.logRefMarker("auwi_" + event.getEventName().toLowerCase(Locale.ROOT));
        }
    }

    @Override
    public QueuedMetricsProcessor.MetricsReporter getMetricsReporter() {
        return this;
    }
}
