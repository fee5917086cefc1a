/*
 * Routes Alexa SDK metrics to DCM, to Minerva, or to both, based on the treatment of one migration
 * weblab. Treatment "C" sends to DCM only, "T1" to both, "T2" to Minerva only, and any other value
 * to neither. The treatment is read again on every call, so routing can change between calls.
 * Event and duration metrics become DCM MetricEvents tagged with context strings from a lazily
 * built MetricsContext, while Minerva recording goes to a lazily created MinervaMetricsRecorder.
 * Click-stream metrics skip the weblab and always go to DCM on the non-anonymous channel.
 */
package com.amazon.mShop.alexa.metrics;

import static com.amazon.mShop.alexa.common.ShopKitUtilsKt.applicationInformation;
import static com.amazon.mShop.alexa.common.ShopKitUtilsKt.localization;
import static com.amazon.mShop.alexa.common.ShopKitUtilsKt.weblabService;
import static com.google.common.base.Preconditions.checkNotNull;

import android.util.Log;

import com.amazon.alexa.sdk.metrics.MetricsRecorder;
import com.amazon.alexa.sdk.metrics.primitives.DurationMetric;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.client.metrics.thirdparty.Channel;
import com.amazon.client.metrics.thirdparty.ClickStreamMetricsEvent;
import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.DataPointType;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricEventType;
import com.amazon.client.metrics.thirdparty.MetricsException;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.Priority;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.alexa.metrics.minerva.MetricSchema;
import com.amazon.mShop.alexa.metrics.minerva.MetricValue;
import com.amazon.mShop.alexa.metrics.minerva.MinervaMetricsRecorder;
import com.amazon.mShop.alexa.metrics.primitives.ClickStreamMetric;
import com.amazon.mShop.metrics.dcm.DcmUtil;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.platform.service.ShopKitProvider;

import org.apache.commons.lang3.StringUtils;

public class MShopMetricsRecorder implements MetricsRecorder {
    private static final String TAG = MShopMetricsRecorder.class.getName();
    /**
     * Count used by click-stream recording: each click adds 1 to its counter, and its ref-marker
     * data point carries 1 sample.
     */
    private static final int NUM_SAMPLES = 1;

    /**
     * Default event name for the overloads that take none; a null here fails the checkNotNull in
     * the record overloads it delegates to.
     */
    private final String mMethodName;
    /**
     * Built on first use by obtainMetricsContext and then reused for every event this recorder
     * tags.
     */
    private MetricsContext mMetricsContext;
    /**
     * Created on first Minerva recording, so under treatment "C" it is never constructed.
     */
    private MinervaMetricsRecorder minervaMetricsRecorder;

    public MShopMetricsRecorder(final String methodName) {
        mMethodName = methodName;
    }

    /**
     * Record the event metric with the method name as event name
     */
    @Override
    @Deprecated
    public void record(EventMetric metric) {
        record(metric, mMethodName);
    }

    /**
     * Record the event metric
     */
    @Override
    @Deprecated
    public void record(EventMetric metric, String eventName) {
        checkNotNull(metric);
        checkNotNull(eventName);
        // Both helpers read the treatment themselves, so "T1" records in DCM and Minerva, and an
        // unknown treatment records nothing.
        recordDcmOnly(metric, eventName);
        recordMinervaOnlyWoSchema(metric);
    }

    @Override
    public void record(EventMetric metric, MetricSchema schema) {
        record(metric, mMethodName, schema);
    }

    @Override
    public void record(EventMetric metric, String eventName, MetricSchema schema) {
        checkNotNull(metric);
        checkNotNull(eventName);
        checkNotNull(schema);
        recordDcmOnly(metric, eventName);
        // Same split as the schema-less overload, but Minerva gets the schema-aware call; the
        // schema is required even when the treatment keeps the metric in DCM only.
        recordMinervaOnly(metric, schema);
    }

    /**
     * Record the event metric in DCM
     */
    @Override
    @Deprecated
    public void recordDcmOnly(EventMetric metric) {
        recordDcmOnly(metric, mMethodName);
    }

    /**
     * Record the event metric in DCM
     */
    @Override
    @Deprecated
    public void recordDcmOnly(EventMetric metric, String eventName) {
        // "C" is the default treatment passed with the weblab name; only "C" and "T1" reach the
        // DCM branch.
        String treatment = weblabService().getTreatmentWithTrigger(
                "MSHOP_ALEXA_ANDROID_MINERVA_MIGRATION_610472",
                "C");
        if ("C".equals(treatment)
                || "T1".equals(treatment)) {

            MetricsFactory factory = DcmUtil.getDcmMetricsFactory();

            // convert long number metrics to DCM metrics
            metric.getMetricDataMap().entrySet().stream()
                    .filter(entry -> (entry.getValue() instanceof MetricValue.Long))
                    .forEach(entry -> {
                        // A fresh event per entry keeps each counter in its own record under the
                        // same event name.
                        MetricEvent metricEvent = factory
                                .createMetricEvent(MetricNames.SERVICE_NAME, eventName);
                        addContext(metricEvent);
                        metricEvent.incrementCounter(entry.getKey(),
                                ((MetricValue.Long) entry.getValue()).getValue());

                        // convert String metadata metrics to DCM metrics
                        metric.getMetricMetadata()
                                .forEach((key, value) -> metricEvent.addString(key, value));

                        Log.i(TAG, "Recording EventMetric " + metric.getMetricName());
                        factory.record(metricEvent);
                    });
        }
    }

    /**
     * Record the duration metric in DCM
     */
    @Override
    @Deprecated
    public void recordDcmOnly(DurationMetric metric, String eventName) {
        String treatment = weblabService().getTreatmentWithTrigger(
                "MSHOP_ALEXA_ANDROID_MINERVA_MIGRATION_610472",
                "C");
        if ("C".equals(treatment)
                || "T1".equals(treatment)) {

            MetricsFactory factory = DcmUtil.getDcmMetricsFactory();
            // AVERAGING event holding a single timer named after the metric, with the metric's
            // duration as its value.
            MetricEvent metricEvent =
                    factory.createMetricEvent(MetricNames.SERVICE_NAME, eventName, MetricEventType.AVERAGING);
            addContext(metricEvent);
            metricEvent.addTimer(metric.getMetricName(), metric.getDuration());

            Log.i(TAG, "Recording DurationMetric " + metric.getMetricName());
            factory.record(metricEvent);
        }
    }

    /**
     * Record the EventMetrics in minerva and not in DCM
     */
    @Override
    public void recordMinervaOnly(EventMetric metric, MetricSchema schema) {
        String treatment = weblabService().getTreatmentWithTrigger(
                "MSHOP_ALEXA_ANDROID_MINERVA_MIGRATION_610472",
                "C");
        // Minerva is written only for "T1" and "T2", so under "C" event metrics stay in DCM alone.
        if ("T1".equals(treatment)
                || "T2".equals(treatment)) {
            getMinervaMetricsRecorder().recordEventMetric(metric, schema);
        }
    }

    /**
     * Record the EventMetrics in minerva without a schema
     */
    private void recordMinervaOnlyWoSchema(EventMetric metric) {
        String treatment = weblabService().getTreatmentWithTrigger(
                "MSHOP_ALEXA_ANDROID_MINERVA_MIGRATION_610472",
                "C");
        // Schema-less Minerva path used by the deprecated record overloads, gated the same way as
        // recordMinervaOnly.
        if ("T1".equals(treatment)
                || "T2".equals(treatment)) {
            getMinervaMetricsRecorder().recordEventMetricWoSchema(metric);
        }
    }

    /**
     * Record the duration metric
     */
    @Override
    public void record(DurationMetric metric) {
        record(metric, mMethodName);
    }

    /**
     * Record the duration metric in DCM and/or minerva depending on the treatment
     */
    @Override
    public void record(DurationMetric metric, String eventName) {
        checkNotNull(metric);
        checkNotNull(eventName);

        // Read once and used for both branches below, so one call cannot see two different
        // treatments.
        String treatment = weblabService().getTreatmentWithTrigger(
                "MSHOP_ALEXA_ANDROID_MINERVA_MIGRATION_610472",
                "C");
        if ("C".equals(treatment)
                || "T1".equals(treatment)) {

            MetricsFactory factory = DcmUtil.getDcmMetricsFactory();
            MetricEvent metricEvent = factory.createMetricEvent(
                    MetricNames.SERVICE_NAME, eventName, MetricEventType.AVERAGING);
            addContext(metricEvent);
            metricEvent.addTimer(metric.getMetricName(), metric.getDuration());

            Log.i(TAG, "Recording DurationMetric " + metric.getMetricName());
            factory.record(metricEvent);
        }

        // "T1" passes both checks, so a duration metric is then written to DCM above and to
        // Minerva here.
        if ("T1".equals(treatment)
                || "T2".equals(treatment)) {
            getMinervaMetricsRecorder().recordDurationMetric(metric);
        }
    }

    /**
     * Record click stream metric
     */
    public void record(ClickStreamMetric metric) {
        checkNotNull(metric);
        record(metric, mMethodName);
    }

    /**
     * Record click stream metric with the given event name
     */
    public void record(ClickStreamMetric metric, String eventName) {
        checkNotNull(metric);
        checkNotNull(eventName);

        // No weblab check: click-stream metrics are recorded in DCM under every treatment.
        MetricsFactory factory = DcmUtil.getDcmMetricsFactory();
        ClickStreamMetricsEvent clickEvent =
                factory.createClickStreamMetricEvent(MetricNames.SERVICE_NAME, eventName);
        clickEvent.setUsageInfo(metric.getUsageInfo());
        setNonAnonymousSessionId(clickEvent);
        clickEvent.setClickstreamUserAgent(DcmUtil.getUserAgent());

        String refMarkerDatapointName = metric.getMetricName();
        // Example: a metric named "sr_1" adds 1 to counter "sr_1" and gets a CK data point named
        // REFMARKER_DATA_POINT_NAME whose value is "sr_1".
        clickEvent.incrementCounter(refMarkerDatapointName, NUM_SAMPLES);
        addDataPoint(clickEvent, refMarkerDatapointName);

        Log.i(TAG, "Recording ClickStreamMetric " + metric.getMetricName());
        // Sent on the NON_ANONYMOUS channel even when no account was found above.
        factory.record(clickEvent, Priority.NORMAL, Channel.NON_ANONYMOUS);
    }

    /**
     * Attaches the seven context strings from MetricsContext to a DCM event; each getter is called
     * again for every event.
     */
    private void addContext(MetricEvent metricEvent) {
        MetricsContext metricsContext = obtainMetricsContext();
        metricEvent.addString(MetricNames.CONTEXT_APP_VERSION,
                metricsContext.getApplicationVersion());
        metricEvent.addString(MetricNames.CONTEXT_DEVICE_TYPE, metricsContext.getDeviceType());
        metricEvent.addString(MetricNames.CONTEXT_DEVICE_VERSION,
                metricsContext.getDeviceVersion());
        metricEvent.addString(MetricNames.CONTEXT_SYSTEM_VERSION,
                metricsContext.getSystemVersion());
        metricEvent.addString(MetricNames.CONTEXT_MARKETPLACE,
                metricsContext.getMarketPlaceID());
        metricEvent.addString(MetricNames.CONTEXT_LOCALE,
                metricsContext.getCurrentApplicationLocale());
        metricEvent.addString(MetricNames.CONTEXT_SDK,
                metricsContext.getAlexaSdk());
    }

    private void addDataPoint(ClickStreamMetricsEvent clickEvent, String name) {
        DataPoint dataPoint = null;
        // A MetricsException from building or adding the data point is only logged, so the click
        // event is still recorded with its counter but without the ref marker.
        try {
            dataPoint = new DataPoint(MetricNames.REFMARKER_DATA_POINT_NAME,
                    name, NUM_SAMPLES, DataPointType.CK);
            clickEvent.addDataPoint(dataPoint);
        } catch (MetricsException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Sets the session id and customer id on the event when a user is signed in
     */
    private void setNonAnonymousSessionId(final ClickStreamMetricsEvent metricEvent) {
        obtainMetricsContext();

        ContextService contextService = ShopKitProvider.getService(ContextService.class);
        String customerId = SSOUtil.getCurrentAccount(contextService.getAppContext());
        // StringUtils.isEmpty is true for null or "", so with no signed-in account the session id,
        // customer id and anonymity flag are left untouched.
        if (!StringUtils.isEmpty(customerId)) {
            metricEvent.setNonAnonymousSessionId(CookieBridge.getCurrentSessionId());
            metricEvent.setNonAnonymousCustomerId(customerId);
            metricEvent.setAnonymous(false);
        }
    }

    private MetricsContext obtainMetricsContext() {
        // Lazy creation reads the three ShopKit services only when the first DCM event or click
        // event needs context.
        if (mMetricsContext == null) {
            mMetricsContext = new MetricsContext(applicationInformation(),
                    localization(), weblabService());
        }
        return mMetricsContext;
    }

    private MinervaMetricsRecorder getMinervaMetricsRecorder() {
        if (minervaMetricsRecorder == null) {
            minervaMetricsRecorder = new MinervaMetricsRecorder();
        }
        return minervaMetricsRecorder;
    }

}
