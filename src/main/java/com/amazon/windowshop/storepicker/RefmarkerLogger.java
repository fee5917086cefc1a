/*
 * Counts ref tags as metric events: log lazily gets a metrics factory from the application
 * context's metrics system service, falls back to a NullMetricsFactory if it is absent, then
 * records one counter named by the tag under a program name picked by device generation. logIntent
 * takes the tag from an Intent's "ref" extra, then "ref_", else "unknown".
 */
package com.amazon.windowshop.storepicker;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.NullMetricsFactory;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.util.Device;

public class RefmarkerLogger {
    private static final String SOURCE_NAME = "Storepicker";
    private static final String STOREPICKER_REFTAG = "sp2";

    /**
     * Set by initMetricsFactory on the first log call and reused by every later call.
     */
    private static MetricsFactory sMetricsFactory;

    public static void log(final String refTag) {
        // initialize metrics factory if needed
        if (sMetricsFactory == null) {
            initMetricsFactory();
        }

        final MetricEvent metricEvent = sMetricsFactory.createMetricEvent(getProgramName(), SOURCE_NAME);
        // Each event adds 1.0 to a counter named by the tag itself.
        metricEvent.addCounter(refTag, 1.0);
        sMetricsFactory.record(metricEvent);
    }

    private static String getProgramName() {
        return Device.isGen5Kindle() ? "WindowshopGen5" : "WindowshopFireOS4";
    }

    private static void initMetricsFactory() {
        sMetricsFactory = (MetricsFactory) AndroidPlatform.getInstance().getApplicationContext().getSystemService("com.amazon.client.metrics.api");
        if (sMetricsFactory == null) {
            // This fallback means sMetricsFactory is non-null before log uses it, even without the
            // metrics service.
            sMetricsFactory = new NullMetricsFactory();
        }
    }

    /**
     * Extracts the ref tag from the specified Intent
     * and logs it to metrics through refmarker
     */
    public static void logIntent(Intent intent) {
        String ref = intent.getStringExtra("ref");
        if (TextUtils.isEmpty(ref)) {
            ref = intent.getStringExtra("ref_");
        }

        // Reached when both extras are missing or empty, so the event is still counted under
        // "unknown".
        if (TextUtils.isEmpty(ref)) {
            Log.w("StorePicker", "no ref tag found: " + intent);
            ref = "unknown";
        }

        log(ref);
    }
}
