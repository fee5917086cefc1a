package com.amazon.mobile.mash.csm.publish;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.Channel;
import com.amazon.client.metrics.thirdparty.ClickStreamMetricsEvent;
import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.DataPointType;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsException;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.Priority;
import com.amazon.client.metrics.thirdparty.clickstream.UsageInfo;
import com.amazon.mobile.mash.csm.CSMData;
import com.amazon.mobile.mash.csm.publish.context.CSMCustomerContext;
import com.amazon.mobile.mash.csm.publish.context.CSMCustomerContextProvider;
import com.amazon.mobile.mash.csm.weblab.CSMWeblabClient;
import com.amazon.mobile.mash.csm.weblab.CSMWeblabClientProvider;

import java.util.List;

/**
 * Class that does the publishing of CSM Data to Metrics
 *
 */
public class CSMPublisher {

    private static final String TAG = CSMPublisher.class.getSimpleName();
    /** Marketplace for CSM metric events**/
    private static final String CSM_MARKETPLACE = "csm-native-program";
    /** Program name for CSM metric events**/
    private static final String CSM_PROGRAM_NAME = "csm-android";
    /** Loss Weblab treatments for CSM **/
    private static final String CSM_LOSS_WEBLAB_C = "C";
    private static final String CSM_LOSS_WEBLAB_T1 = "T1";
    private static final String CSM_LOSS_WEBLAB_T3 = "T3";
    private static final String CSM_LOSS_WEBLAB_T4 = "T4";
    private static final String CSM_LOSS_WEBLAB_T5 = "T5";
    private static final String CSM_LOSS_METRIC_NAME = "csmAndroidNativeLoss";
    /** The factory to produce metrics. */
    private static MetricsFactory sMetricsFactory;


    /**
     * Method that initiates the metric factory to create metrics with CSMFramework.
     * This method needs to be called from the publishing app to set a valid context.
     * If the context is not set, metrics cannot be published. To prevent Null Pointer Exceptions
     * calling publishData checks if a metric factory was created.
     * @param context current app context.
     */
    public static void setPublishingContext(final Context context) {
        // Only the first non-null context creates the factory. Later calls are ignored, even with
        // a different context.
        if (sMetricsFactory == null && context != null) {
            sMetricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
        }
    }

    /**
     * Method that publishes the data to metrics.
     * This method adds the encoded CSM data to a Clickstream event and delivers it to Metrics
     * @param cspi contains relevant publishing information that the publishing app needs to add
     *             to each published metric.
     * @param csmData represents the CSM data for the collection
     */
    public void publishData(final CSMPublishingInfo cspi, final CSMData csmData) {
        // Without setPublishingContext, nothing is published and the data is dropped after the
        // warning.
        if (sMetricsFactory == null) {
            Log.w(TAG, "Null metrics factory found!");
            return;
        }

        final ClickStreamMetricsEvent event = createCSMDefaultClickstreamEvent();
        if (event == null) {
            return;
        }

        // These two steps add a country attribute and tags to csmData, so they must run before it
        // is encoded below.
        addDefaultPublishingData(event, csmData);
        // The treatment is read once and reused for the tag, priority and loss metrics, so all
        // three describe the same treatment.
        final String weblabTreatment = getLossWeblabTreatment();
        addWeblabInfoTag(csmData, weblabTreatment);

        addEncodedData(event, CSMEncoder.encodeTransitionData(csmData));

        // This runs after the default publishing data, so non-empty IDs from cspi are set last on
        // the event.
        addPublishingData(cspi, event);
        validateAndRecordData(event, weblabTreatment);
    }

    /**
     * Method that initializes the metric. It adds default csm tagging (program and marketplace)
     * and decorates the metric with the UsageInfo object that defines what we are collecting
     *
     * @return a default clickstream metrics event
     */
    private ClickStreamMetricsEvent createCSMDefaultClickstreamEvent() {
        // Also used to build loss duplicates, so each copy starts with the same marketplace,
        // program and usage info.
        final ClickStreamMetricsEvent event = sMetricsFactory.createClickStreamMetricEvent(
                CSM_MARKETPLACE, CSM_PROGRAM_NAME);
        this.decorateEventWithCSMData(event);
        return event;
    }

    /**
     * Method that decorates the metric with the UsageInfo object that defines what we are collecting
     *
     * @param event is our clickstream metric with the UsageInfo that needs to be decorated
     */
    private void decorateEventWithCSMData(final ClickStreamMetricsEvent event) {
        if (event != null) {
            final UsageInfo usageInfo = new UsageInfo("BrowserData", "mobile-data-collection", "csm", "mobile");
            usageInfo.setPageAction("data-collection");
            usageInfo.setPageTypeID("data-collection");
            usageInfo.setSubPageType("MetricCollection");
            event.setUsageInfo(usageInfo);
        }
    }

    /**
     * Method that adds the encoded data to the metric and a datapoint
     * stating that this data is only for client side.
     *
     * @param event the metric to which we add the data to
     * @param encodedData CSM data encoded in string format to be added to the metric
     */
    private void addEncodedData(final ClickStreamMetricsEvent event, final String encodedData) {
        // An empty encoding adds neither data point, including the client-only flag.
        if (!TextUtils.isEmpty(encodedData)) {

            final String CSM_ENCODED_DATA = "csmEncodedMobileInformation";
            final String CSM_ALLOW_CLIENT_ONLY = "csmAllowClientOnly";
            final String CSM_REPLACE_NONE_VALUE = "true";

            addClickstreamDataPoint(event, CSM_ENCODED_DATA, encodedData);
            addClickstreamDataPoint(event, CSM_ALLOW_CLIENT_ONLY, CSM_REPLACE_NONE_VALUE);
        }
    }

    /**
     * Method that adds the publishing data to the metric,
     * binds the customer id and session id to the metric,
     * and sets the request id of the publishing data.
     *
     * @param cspi the object that contains the publishing mobile data
     * @param event the metric to which we add the publishing mobile data to
     */
    private void addPublishingData(final CSMPublishingInfo cspi, final ClickStreamMetricsEvent event) {
        if (cspi != null) {
            setNonAnonymousCustomerId(event, cspi.getCustomerId());
            setNonAnonymousSessionId(event, cspi.getSessionId());
        if (!TextUtils.isEmpty(cspi.getRequestId()))
            addClickstreamDataPoint(event, "related-request-id",  cspi.getRequestId());
        }
    }

    /**
     * Method that sets the Customer and Session IDs from the CSMCustomerContextProvider.
     * If they don't exist, metrics get collected as anonymous.
     *
     * @param event the metric to which we add the customer and session id to if there.
     * @param csmData represents the CSM data for the collection
     */
    private void addDefaultPublishingData(final ClickStreamMetricsEvent event, final CSMData csmData) {
        // The context is null when no implementation class could be loaded, and then the
        // collection is tagged as failed.
        final CSMCustomerContext customerContext = CSMCustomerContextProvider.getInstance().getCSMCustomerContext();

        if (customerContext != null) {
            // Set session id and customer id for client-side metrics
            setNonAnonymousSessionId(event, customerContext.getCurrentSessionId());
            setNonAnonymousCustomerId(event, customerContext.getCurrentCustomerId());
            // Set the country metadata value
            addCountryAttribute(csmData, customerContext);
        }

        // Exactly one of the succeeded or failed tags is added, and only when tags exist.
        if (csmData != null && csmData.getTags() != null) {
            final String addTag = customerContext != null ? "csm-defaultPublishingData-succeeded"
                    : "csm-defaultPublishingData-failed";
            csmData.getTags().addTag(addTag);
        }
    }

    /**
     * Method that sets the country metadata value from the customer context.
     *
     * @param csmData represents the CSM data for the collection
     * @param customerContext represents the customer context
     */
    private void addCountryAttribute(final CSMData csmData, final CSMCustomerContext customerContext) {
        final String country = customerContext.getCurrentCountry();
        // The country is added only when it is non-empty, and it overwrites any existing "country"
        // entry.
        if (csmData != null && csmData.getMetadataMap() != null && !TextUtils.isEmpty(country)) {
            csmData.getMetadataMap().put("country", country);
        }
    }

    /**
     * Method that adds the weblab treatment to the metric's tags
     *
     * @param weblabTreatment is the treatment for the loss weblab we query
     * @param csmData represents the CSM data for the collection
     */
    private void addWeblabInfoTag(final CSMData csmData, final String weblabTreatment) {
        if (csmData != null && csmData.getTags() != null) {
            // A null treatment is appended as the text "null".
            csmData.getTags().addTag("MSHOP_ANDROID_LOSS_CSM_METRICS-" + weblabTreatment);
        }
    }

    /**
     * Method that returns the Loss Weblab treatment CSM is on by using
     * the weblab interface built into CSMFramework
     *
     * @return the weblab treatment that CSM lies on
     */
    private String getLossWeblabTreatment() {
        // Falls back to "C" when no weblab client is available. A non-null client's result is used
        // as returned.
        String weblabTreatment = CSM_LOSS_WEBLAB_C;
        final CSMWeblabClient weblabClient = CSMWeblabClientProvider.getInstance().getCSMWeblabClient();

        if (weblabClient != null) {
            weblabTreatment = weblabClient.getWeblabTreatmentAndTrigger("MSHOP_ANDROID_LOSS_CSM_METRICS");
        }

        return weblabTreatment;
    }

    /**
     * Method that adds the key values to the metric
     *
     * @param event is the metric to which the data point is added to
     * @param key is the metric's datapoint key
     * @param value is the metric's datapoint value
     */
    private void addClickstreamDataPoint(final ClickStreamMetricsEvent event, final String key, final String value){
        try {
            // Each value is added as one sample of type CK.
            event.addDataPoint(new DataPoint(key, value, 1, DataPointType.CK));
        } catch (MetricsException e) {
            // A failed point is logged and skipped; the event is still recorded without it.
            Log.w(TAG, "Failed to add new Clickstream datapoint with key " + key);
        }
    }

    /**
     * Method that validates the metric and sets the respective CSM Loss metrics
     * (only metrics affected by weblab). Then it emits the metrics to Metrics.
     *
     * @param event the metric to record to Metrics
     * @param weblabTreatment is the treatment for the loss weblab we query
     */
    private void validateAndRecordData(final ClickStreamMetricsEvent event, final String weblabTreatment) {
        // Invalid events are dropped entirely, and no loss metrics are sent for them.
        final boolean valid = event.validateMetricEvent();

        if (valid) {
            // Duplicates or the timer are sent before the main event is recorded. "C" and "T5" add
            // nothing here.
            addLossMetrics(event, weblabTreatment);
            // Treatment T5 records the metric with high priority.
            final Priority priority = CSM_LOSS_WEBLAB_T5.equals(weblabTreatment) ? Priority.HIGH : Priority.NORMAL;
            sMetricsFactory.record(event, priority, Channel.NON_ANONYMOUS);
        }
    }

    /**
     * Method that adds the weblab specific metric operations for the duplicated values.
     *
     * @param weblabTreatment is the treatment for the loss weblab we query
     * @param metricEvent the metric to record to Metrics
     */
    private void addLossMetrics(final ClickStreamMetricsEvent metricEvent, final String weblabTreatment) {
        if (CSM_LOSS_WEBLAB_T1.equals(weblabTreatment)) {
            //Duplicate with normal priority on the anonymous channel
            sendDuplicateMetricsWithPriority(metricEvent, Priority.NORMAL, Channel.ANONYMOUS);
        } else if (CSM_LOSS_WEBLAB_T3.equals(weblabTreatment)) {
            //Emit CSM Timer
            sendTimer();
        } else if (CSM_LOSS_WEBLAB_T4.equals(weblabTreatment)) {
            //Duplicate with high priority on the anonymous channel
            sendDuplicateMetricsWithPriority(metricEvent,Priority.HIGH, Channel.ANONYMOUS);
        }
    }

    /**
     * Method that sends a duplicated CSM Metric with specified priority and channel.
     * The original metrics gets copied over to a new Clickstream Metric Event.
     *
     * @param metricEvent the metric to record to Metrics
     * @param priority the specified priority to record metric with
     * @param channel the specified channel to record metric in
     */
    private void sendDuplicateMetricsWithPriority(final ClickStreamMetricsEvent metricEvent, final Priority priority,
            final Channel channel) {
        // A fresh event is built so the copy can be recorded with a different priority and
        // channel.
        final ClickStreamMetricsEvent newEvent = createCSMDefaultClickstreamEvent();
        copyMetric(metricEvent, newEvent);
        // Only record the duplicate if it is valid
        if (newEvent.validateMetricEvent()) {
            sMetricsFactory.record(newEvent, priority, channel);
        }
    }

    /**
     * Method that copies over data points from the original metric to the new Clickstream Metric Event.
     * If the datapoint already exists, it doesn't add it.
     *
     * @param sourceMetric the original metric to copy from
     * @param newEvent the new clickstream metric to copy the datapoints to
     */
    private void copyMetric(final ClickStreamMetricsEvent sourceMetric, final ClickStreamMetricsEvent newEvent) {
        setNonAnonymousSessionId(newEvent, sourceMetric.getNonAnonymousSessionId());
        setNonAnonymousCustomerId(newEvent, sourceMetric.getNonAnonymousCustomerId());
        final List<DataPoint> dataPointList = sourceMetric.getAsDataPoints();
        final List<DataPoint> newDataPointList = newEvent.getAsDataPoints();

        for (DataPoint dataPoint : dataPointList) {
            try {
                // Points equal to ones already on the new event are skipped, so defaults from
                // creation are not doubled.
                if (!newDataPointList.contains(dataPoint)) {
                    newEvent.addDataPoint(dataPoint);
                }
            } catch (MetricsException e) {
                Log.w(TAG, "Failed to copy new Clickstream datapoint with key " + dataPoint.getName(), e);
            }
        }
    }

    /**
     * Method that sets the session ID if it is not empty
     *
     * @param event the metric to set the session id in
     * @param sessionID is the ID we want to set for the specified metric
     */
    private void setNonAnonymousSessionId(final MetricEvent event, final String sessionID) {
        if (!TextUtils.isEmpty(sessionID)) {
            event.setNonAnonymousSessionId(sessionID);
        }
    }

    /**
     * Method that sets the Customer ID if it is not empty
     *
     * @param event the metric to set the customer id in
     * @param customerID is the ID we want to set for the specified metric
     */
    private void setNonAnonymousCustomerId(final MetricEvent event, final String customerID) {
        if (!TextUtils.isEmpty(customerID)) {
            event.setNonAnonymousCustomerId(customerID);
        }
    }

    /**
     * Method that creates a ConcurrentMetricEvent to emit to metrics
     */
    private void sendTimer() {
        final MetricEvent concurrentEvent = sMetricsFactory.createConcurrentMetricEvent(CSM_MARKETPLACE,
                CSM_PROGRAM_NAME);

        // The timer is stopped right after it starts, so it is the count of emitted timers that
        // matters, not the duration.
        concurrentEvent.startTimer(CSM_LOSS_METRIC_NAME);
        concurrentEvent.stopTimer(CSM_LOSS_METRIC_NAME);
        sMetricsFactory.record(concurrentEvent);
    }
}
