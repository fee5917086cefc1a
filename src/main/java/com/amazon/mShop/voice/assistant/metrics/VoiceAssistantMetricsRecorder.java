/*
 * Publishes voice assistant metrics through the third-party metrics factory: plain counters, error
 * counters with an optional message and stack trace, clickstream page hits, and latency timers.
 * Each public method builds an event from mMetricsFactory and sends it through record. record adds
 * the app version from mCustomerProvider and picks the recording priority from the event's
 * anonymity. Timers come in start/end pairs that share one LatencyRecorder field. Exceptions are
 * caught and logged inside each public method, so metric failures do not reach callers.
 */
package com.amazon.mShop.voice.assistant.metrics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.ClickStreamMetricsEvent;
import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.DataPointType;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsException;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.Priority;
import com.amazon.client.metrics.thirdparty.clickstream.UsageInfo;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.voice.assistant.utils.CustomerProvider;

/**
 * VoiceAssistantMetricsRecorder is responsible for recording all metrics For voice assistant
 *
 * <p>This class uses third party classes in order to integrate with METRICS system such classes are
 * prefixed with .thirdparty.
 */
public class VoiceAssistantMetricsRecorder {

    private static final String TAG = VoiceAssistantMetricsRecorder.class.getSimpleName();

    /** Program name */
    protected static final String PROGRAM_NAME = "TorriFenPhoneApp";

    /** Source name */
    protected static final String SOURCE_NAME = "VoiceAssistant";

    /** To get APP Version pivot */
    private static final String APP_VERSION_PIVOT = "AppVersion";

    /** For clickstream metrics */
    private static final String HIT_TYPE = "pageHit";
    private static final String TEAM_NAME = "mobile-sensory";
    private static final String SITE_VARIANT = "Mobile App";
    private static final String REFMARKER_DATA_POINT_NAME = "ref-override";

    /**
     * Each timer field is non-null only between its start and end calls. Starting again replaces a
     * pending recorder without recording it.
     */
    private LatencyRecorder mEndpintingLatencyRecorder;
    private LatencyRecorder mFirstRunPageTimer;
    private LatencyRecorder mListeningLatency;

    /**
     * Supplies the app version, directed id and session id. The field is package-private, so code
     * in this package can replace it.
     */
    CustomerProvider mCustomerProvider;
    private MetricsFactory mMetricsFactory;

    /**
     * mCustomerProvider is assigned after the factory lookup inside the same try, so if
     * getInstance throws, both fields stay null. Later calls then fail inside their own try blocks
     * and only log, while LatencyRecorder returns early on a null factory.
     */
    public VoiceAssistantMetricsRecorder(
            final Context context, final CustomerProvider customerProvider) {
        try {
            mMetricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
            this.mCustomerProvider = customerProvider;
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    /**
     * Record the PMET metrics
     *
     * @param metricName Name of the metric to be published
     */
    public void recordPMETMetrics(final String metricName) {
        recordPMETMetrics(metricName, "");
    }

    /**
     * Record the PMET metrics
     *
     * @param metricName Name of the metric to be published
     * @param suffix suffix for the metric
     */
    public void recordPMETMetrics(String metricName, final String suffix) {
        try {
            MetricEvent metricEvent =
                    mMetricsFactory.createMetricEvent(PROGRAM_NAME, SOURCE_NAME);
            // A null or empty suffix keeps the name unchanged. For example, "StartVoice" with
            // suffix "X" is counted as "StartVoice_X".
            if (!TextUtils.isEmpty(suffix)) {
                metricName = metricName + "_" + suffix;
            }
            // Marked anonymous, so record sends it through the single-argument record call.
            metricEvent.setAnonymous(true);
            metricEvent.addCounter(metricName, 1);
            record(metricEvent);
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    /**
     * Record the clickstream metrics
     *
     * @param metricName Name of the metric to be published
     */
    public void recordClickStreamMetrics(final String metricName, final Context context) {
        // The empty subPageType and null pageAction are skipped by createClickStreamMetricEvent,
        // so only the page name and the counter are set.
        recordClickStreamMetrics(metricName, "", null, context);
    }

    /**
     * Record the clickstream metrics
     *
     * @param metricName Name of the metric to be published
     * @param subPageType name associated with subpage
     * @param pageAction page action for clickstream
     */
    public void recordClickStreamMetrics(final String metricName,
                                         final String subPageType,
                                         final String pageAction,
                                         final Context context) {
        // Uses SOURCE_NAME as the page name and adds no ref-override data point.
        recordClickStreamMetrics(metricName, SOURCE_NAME, subPageType, pageAction,
                null, context);
    }

    /**
     * Record the clickstream metrics
     *
     * @param metricName Name of the metric to be published
     * @param pageName name associated with metrics
     * @param subPageType name associated with subpage
     * @param pageAction page action for clickstream
     */
    public void recordClickStreamMetrics(final String metricName,
                                         final String pageName,
                                         final String subPageType,
                                         final String pageAction,
                                         final String refOverride,
                                         final Context context) {
        try {
            ClickStreamMetricsEvent clickStreamMetricEvent = createClickStreamMetricEvent(
                    context, pageName, subPageType, pageAction, refOverride);
            clickStreamMetricEvent.addCounter(metricName, 1);
            record(clickStreamMetricEvent);
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    /**
     * Records an error
     * @param metricName the name of the metric name
     * @param errorMessage the error message
     * @param throwable An optional Exception associated with the error
     */
    public void recordError(
            final String metricName,
            final String errorMessage,
            final Throwable throwable) {
        try {
            MetricEvent metricEvent =
                    mMetricsFactory.createMetricEvent(PROGRAM_NAME, SOURCE_NAME);
            metricEvent.addCounter(VoiceAssistantMetrics.VOICE_ERROR, 1);
            // Each error produces two counters: the shared VoiceError total and a per-metric one.
            // For example, metricName "Network" also counts "VoiceError_Network".
            metricEvent.addCounter(VoiceAssistantMetrics.VOICE_ERROR + "_"
                    + metricName, 1);

            if (!TextUtils.isEmpty(errorMessage)) {
                metricEvent.addString("ErrorMessage", errorMessage);
            }

            if (throwable != null) {
                // The stack trace is attached as a string field only when it is non-empty.
                final String exceptionDetails =
                        android.util.Log.getStackTraceString((throwable));

                if (!TextUtils.isEmpty(exceptionDetails)) {
                    metricEvent.addString("ExceptionStackTrace", exceptionDetails);
                }
            }
            record(metricEvent);
        } catch (Exception e) {
            android.util.Log.e(TAG, "Error", e);
        }
    }


    /** Start the timer for latency recording for first run page */
    public void firstRunPageStart() {
        try {
            mFirstRunPageTimer = new LatencyRecorder(
                    mMetricsFactory, VoiceAssistantMetrics.TIME_IN_FIRST_RUN_SCREEN);
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    /** Stop the timer for latency recording for first run page */
    public void firstRunPageStop() {
        try {
            if (mFirstRunPageTimer != null) {
                mFirstRunPageTimer.stopTimer();
                mFirstRunPageTimer = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    /**
     * recordEndpointLatencyEnd stops and records the timer started here.
     */
    public void recordEndpointLatencyStart() {
        try {
            mEndpintingLatencyRecorder = new LatencyRecorder(
                    mMetricsFactory, VoiceAssistantMetrics.ENDPOINTING_LATENCY);
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    public void recordEndpointLatencyEnd() {
        try {
            // Setting the field to null after stopping makes a repeated end call a no-op, so each
            // start records at most once.
            if (mEndpintingLatencyRecorder != null) {
                mEndpintingLatencyRecorder.stopTimer();
                mEndpintingLatencyRecorder = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    public void recordListeningLatencyStart() {
        try {
            mListeningLatency = new LatencyRecorder(
                    mMetricsFactory, VoiceAssistantMetrics.LISTENING_LATENCY);
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    public void recordListeningLatencyEnd() {
        try {
            if (mListeningLatency != null) {
                mListeningLatency.stopTimer();
                mListeningLatency = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    /**
     * LatencyRecorder class provides method to calculate time taken for any
     * recording that needs to be done
     */
    class LatencyRecorder {

        private MetricsFactory mMetricsFactory;
        private String mMetricsName;
        private MetricEvent mEvent;

        /**
         * The timer starts on construction. With a null factory no event is created and stopTimer
         * does nothing. If event creation throws, mEvent stays null, and stopTimer's call then
         * fails inside its try and is only logged.
         */
        public LatencyRecorder(final MetricsFactory metricsFactory, final String metricsName) {
            this.mMetricsFactory = metricsFactory;
            this.mMetricsName = metricsName;
            if (mMetricsFactory == null) {
                return;
            }
            try {
                mEvent =
                        mMetricsFactory.createMetricEvent(PROGRAM_NAME, SOURCE_NAME);
                mEvent.startTimer(mMetricsName);
            } catch (Exception e) {
                Log.e(TAG, "Error", e);
            }
        }

        public void stopTimer() {
            if (mMetricsFactory == null) {
                return;
            }
            try {
                mEvent.stopTimer(mMetricsName);
                // Sent through the enclosing recorder's record, so the app version is added as for
                // any other event.
                record(mEvent);
            } catch (Exception e) {
                Log.e(TAG, "Error", e);
            }
        }
    }

    /**
     * Optional fields are set only when non-empty: sub page type, page action and the ref-override
     * data point. The prime flag is set only when a user exists. A non-empty directed id makes the
     * event non-anonymous with that id and the provider's session id; otherwise the event is
     * anonymous.
     */
    private ClickStreamMetricsEvent createClickStreamMetricEvent(final Context context,
                                                                 final String pageName,
                                                          final String subPageType,
                                                          final String pageAction,
                                                                 final String refOverride) {
        ClickStreamMetricsEvent metricsEvent =
                mMetricsFactory.createClickStreamMetricEvent(PROGRAM_NAME, SOURCE_NAME);
        UsageInfo usageInfo = new UsageInfo(pageName, HIT_TYPE, TEAM_NAME, SITE_VARIANT);

        if (!TextUtils.isEmpty(subPageType)) {
            usageInfo.setSubPageType(subPageType);
        }

        if (!TextUtils.isEmpty(pageAction)) {
            usageInfo.setPageAction(pageAction);
        }

        if (User.getUser() != null) {
            usageInfo.setIsPrimeCustomer(User.getUser().isPrime());
        }

        if (!TextUtils.isEmpty(refOverride)) {
            // The ref override is added as a CK-type data point with count 1. If adding it fails,
            // the error is logged and the event is returned without it.
            DataPoint dp = new DataPoint(REFMARKER_DATA_POINT_NAME,
                    refOverride, 1, DataPointType.CK);
            try {
                metricsEvent.addDataPoint(dp);
            } catch (MetricsException e) {
                Log.e(TAG, "error", e);
            }
        }

        metricsEvent.setUsageInfo(usageInfo);
        String directedId = mCustomerProvider.getDirectedId(context);
        if (!TextUtils.isEmpty(directedId)) {
            metricsEvent.setAnonymous(false);
            metricsEvent.setNonAnonymousCustomerId(directedId);
            metricsEvent.setNonAnonymousSessionId(mCustomerProvider.getSessionId());
        } else {
            metricsEvent.setAnonymous(true);
        }

        return metricsEvent;
    }

    /**
     * Every event gets the AppVersion string before sending. Non-anonymous events are recorded
     * with the reserved non-anonymous priority; anonymous ones go through the single-argument
     * record call.
     */
    private void record(final MetricEvent metricEvent) {
        metricEvent.addString(APP_VERSION_PIVOT, mCustomerProvider.getApplicationVersion());
        if (metricEvent.getAnonymous()) {
            mMetricsFactory.record(metricEvent);
        } else {
            mMetricsFactory.record(metricEvent, Priority.RESERVED_FOR_NON_ANONYMOUS_METRICS);
        }
    }
}
