/*
 * Exposes metric recording to JS as the native module named Metric; each method asks the injected
 * helper for a new DCM event, adds one value to it and records it.
 */
package com.amazon.mobile.ssnap.modules;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.metrics.DcmMetricsHelper;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import javax.inject.Inject;

/**
 * Lets features record DCM metrics: counters and timers under the SSNAP program, and clickstream
 * events.
 *
 * @deprecated features record metrics through {@link MetricLoggerModule}
 */
@Deprecated
public class MetricModule extends BaseSsnapNativeModule {

    public static final String MODULE_NAME = "Metric";

    @Inject
    DcmMetricsHelper mDcmMetricsHelper;

    public MetricModule(final ReactApplicationContext reactContext) {
        super(reactContext);
        // Injection fills mDcmMetricsHelper from the process-wide component; it runs in the
        // constructor so the helper is set before any @ReactMethod call can arrive.
        SsnapComponentProvider.create().getComponent().inject(this);
    }

    @ReactMethod
    public void recordCounter(final String name, final double value) {
        // Each call creates a fresh event, so a counter and a timer recorded back to back are two
        // separate events, each holding one value.
        final MetricEvent metricEvent = mDcmMetricsHelper.createPmetMetric();
        metricEvent.addCounter(name, value);
        mDcmMetricsHelper.record(metricEvent);
    }

    @ReactMethod
    public void recordTimer(final String name, final double milliseconds) {
        final MetricEvent metricEvent = mDcmMetricsHelper.createPmetMetric();
        // The value is passed through unchanged, so JS must send milliseconds; no unit conversion
        // happens here.
        metricEvent.addTimer(name, milliseconds);
        mDcmMetricsHelper.record(metricEvent);
    }

    /**
     * Data missing a mandatory clickstream key records nothing.
     */
    @ReactMethod
    public void recordClickstream(final ReadableMap clickstreamData) {
        // The helper builds the event straight from the map as JS passed it; this method does no
        // checking of its own.
        mDcmMetricsHelper.record(mDcmMetricsHelper.createClickstreamMetric(clickstreamData));
    }

    @Override
    public String getName() {
        // React Native exposes the module to JS under this name.
        return MODULE_NAME;
    }
}
