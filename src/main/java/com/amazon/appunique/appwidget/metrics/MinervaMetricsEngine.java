/*
 * Records every metrics call as Minerva metric events through the MinervaWrapperService fetched in
 * the constructor. Each direct report first becomes a MetricsEvent stamped with the current time,
 * so direct and queued events share one path through reportMetricsEvent. Each event is recorded
 * twice: once with standard IDs and once with PII IDs, which add the customer ID. Exception events
 * use the error schema and other events the event schema. Both carry a count of one, the widget
 * count, the event time, the install ID and the same predefined device and app keys.
 */
package com.amazon.appunique.appwidget.metrics;

import android.content.Context;

import com.amazon.appunique.appwidget.DiscoverWidgetBridgeReceiver;
import com.amazon.appunique.appwidget.DiscoverWidgetUtils;
import com.amazon.appunique.appwidget.aapi.model.ProductV2;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.minerva.api.MinervaWrapperMetricEvent;
import com.amazon.mShop.minerva.api.MinervaWrapperPredefinedKeys;
import com.amazon.mShop.minerva.api.MinervaWrapperService;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Date;
import java.util.Locale;

public class MinervaMetricsEngine extends Metrics.NoSubProcessMetrics implements QueuedMetricsProcessor.MetricsReporter {
    /**
     * Two ID sets, one per recording; only piiEvents sets includePii.
     */
    final static MinervaIds standardEvents = new MinervaIds(false, "STANDARD_GROUP_ID", "STANDARD_EVENT_SCHEMA_ID", "STANDARD_ERROR_SCHEMA_ID");
    final static MinervaIds piiEvents = new MinervaIds(true, "PII_GROUP_ID", "PII_EVENT_SCHEMA_ID", "PII_ERROR_SCHEMA_ID");

    private final MinervaWrapperService minervaService;

    public MinervaMetricsEngine(Context context) {
        super(context);
        minervaService = ShopKitProvider.getService(MinervaWrapperService.class);
    }

    @Override
    public void reportException(final Metrics.ErrorContext errorContext, final Throwable t) {
        // Argument order matters: reportMinervaEvent reads position 0 as the error context and
        // position 1 as the exception class name.
        reportMetricsEvent(new MetricsEvent(QueuingMetricsEngine.QueuedEvent.EXCEPTION.name(), System.currentTimeMillis(),
                new String[]{errorContext.name(), t.getClass().getSimpleName()}));
    }

    @Override
    public void reportDataFetch() {
        reportMetricsEvent(new MetricsEvent("data_fetch", System.currentTimeMillis(), new String[0]));
    }

    @Override
    public void reportDataFetchThrottled(long remainingWindowTime) {
        // Only the event name is recorded; the remaining window time is dropped.
        reportMetricsEvent(new MetricsEvent("data_fetch_throttled", System.currentTimeMillis(), new String[0]));
    }

    @Override
    public void reportMissingImage(ProductV2 product) {
        reportMetricsEvent(new MetricsEvent("missing_image", System.currentTimeMillis(), new String[0]));
    }

    @Override
    public void reportMarketplaceSwitch(Marketplace marketplace, Locale locale) {
        // Marketplace and locale are not recorded here, only that a switch happened.
        reportMetricsEvent(new MetricsEvent("marketplace_switch", System.currentTimeMillis(), new String[0]));
    }

    @Override
    public void reportMetricsEvent(MetricsEvent event) {
        // Standard first, then PII, so one report yields two recorded events.
        reportMinervaEvent(event, standardEvents);
        reportMinervaEvent(event, piiEvents);
    }

    /**
     * Builds and records one event. WIDGET_COUNT and UNIQUE_ID are read at record time, so a
     * queued event gets the current values rather than those from when it was queued. eventTime
     * keeps the event's own timestamp.
     */
    void reportMinervaEvent(MetricsEvent event, MinervaIds minervaIds) {
        MinervaWrapperMetricEvent MinervaEvent;

        if (QueuingMetricsEngine.QueuedEvent.EXCEPTION.name().equals(event.getEventName())) {
            MinervaEvent = minervaService.createMetricEvent(minervaIds.group, minervaIds.errorSchema);
            // Missing arguments leave the fields out; arguments past the second are ignored.
            if (event.getEventArgument().length > 0) {
                MinervaEvent.addString("errorContext", event.getEventArgument()[0].toLowerCase(Locale.ROOT));

                if (event.getEventArgument().length > 1) {
                    MinervaEvent.addString("exception", event.getEventArgument()[1].toLowerCase(Locale.ROOT));
                }
            }
        } else {
            MinervaEvent = minervaService.createMetricEvent(minervaIds.group, minervaIds.eventSchema);
            MinervaEvent.addString("eventName", event.getEventName().toLowerCase(Locale.ROOT));
        }
        MinervaEvent.addLong("count", 1L);
        MinervaEvent.addLong("widgetCount", DiscoverWidgetBridgeReceiver.WIDGET_COUNT);
        MinervaEvent.addTimestamp("eventTime", new Date(event.getTimestamp()));
        MinervaEvent.addString("installId", DiscoverWidgetUtils.UNIQUE_ID);

        // Only the PII ID set adds the customer ID; the remaining predefined keys are added to
        // both events.
        if (minervaIds.includePii) {
            MinervaEvent.addPredefined(MinervaWrapperPredefinedKeys.CUSTOMER_ID);
        }

        MinervaEvent.addPredefined(MinervaWrapperPredefinedKeys.MODEL);
        MinervaEvent.addPredefined(MinervaWrapperPredefinedKeys.HARDWARE);

        MinervaEvent.addPredefined(MinervaWrapperPredefinedKeys.DEVICE_TYPE);
        MinervaEvent.addPredefined(MinervaWrapperPredefinedKeys.DEVICE_LANGUAGE);

        MinervaEvent.addPredefined(MinervaWrapperPredefinedKeys.MARKETPLACE_ID);

        MinervaEvent.addPredefined(MinervaWrapperPredefinedKeys.APP_VERSION);
        MinervaEvent.addPredefined(MinervaWrapperPredefinedKeys.APP_FLAVOR);

        MinervaEvent.addPredefined(MinervaWrapperPredefinedKeys.OS_VERSION);

        minervaService.recordMetricEvent(MinervaEvent);
    }

    @Override
    public QueuedMetricsProcessor.MetricsReporter getMetricsReporter() {
        return this;
    }

    private static class MinervaIds {
        final boolean includePii;
        final String group;
        final String eventSchema;
        final String errorSchema;

        public MinervaIds(boolean includePii, String group, String eventSchema, String errorSchema) {
            this.includePii = includePii;
            this.group = group;
            this.eventSchema = eventSchema;
            this.errorSchema = errorSchema;
        }
    }
}
