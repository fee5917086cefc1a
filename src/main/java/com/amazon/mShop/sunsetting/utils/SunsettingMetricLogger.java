package com.amazon.mShop.sunsetting.utils;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mShop.platform.AndroidPlatform;

/**
 * Records sunsetting's errors and the customer's clicks on its screens.
 */
public final class SunsettingMetricLogger {
    private static final String PROGRAM = "MShopAndroidSunsetting";

    private SunsettingMetricLogger() {
    }

    /**
     * Counts an error under its source and exception type, e.g. "SunsetConfigDownloaderService:IOException".
     */
    public static void recordErrorMetricEvent(final String source, final Exception exception) {
        final MetricsFactory factory = getMetricsFactory();
        final MetricEvent event = factory.createMetricEvent(PROGRAM, "Error");
        event.addCounter(source + ":" + exception.getClass().getSimpleName(), 1);
        factory.record(event);
    }

    /**
     * Counts a page view or a click, e.g. "upgrade:update_now:forced".
     */
    public static void recordClickstreamMetricEvent(final String pageType, final String action, final boolean forced) {
        final MetricsFactory factory = getMetricsFactory();
        final MetricEvent event = factory.createMetricEvent(PROGRAM, "Clickstream");
        event.addCounter(pageType + ":" + action + ":" + (forced ? "forced" : "optional"), 1);
        factory.record(event);
    }

    private static MetricsFactory getMetricsFactory() {
        return AndroidMetricsFactoryImpl.getInstance(AndroidPlatform.getInstance().getApplicationContext());
    }
}
