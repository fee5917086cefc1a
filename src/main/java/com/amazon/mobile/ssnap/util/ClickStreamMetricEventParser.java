/*
 * Turns a JavaScript-side map that describes a click-stream metric into a ClickStreamMetricsEvent.
 * toMetricEvent first lets the parent parser build a plain MetricEvent from the program, source
 * and counter, timer and string groups. It then copies that event's data points into a new
 * click-stream event from the factory. After that it applies, in order, usage info, extra data
 * points, the anonymity decision and event-based attribution. Usage info and anonymity also read
 * process-wide state: the current User, and the signed-in account looked up through the stored
 * application context.
 */
package com.amazon.mobile.ssnap.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.amazon.client.metrics.ClickStreamMetricsEvent;
import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointType;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsException;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.clickstream.EventBasedUsageInfo;
import com.amazon.client.metrics.clickstream.UsageInfo;
import com.amazon.client.metrics.internal.BasicClickStreamMetricEvent;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.sso.SSOUtil;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

public class ClickStreamMetricEventParser extends MetricEventParser {
    @VisibleForTesting
    static final String USAGE_INFO_KEY = "usageInfo";
    @VisibleForTesting
    static final String DATAPOINTS_KEY = "dataPoints";
    @VisibleForTesting
    static final String EVENT_DATA_KEY = "eventData";
    @VisibleForTesting
    static final String DATAPOINT_NAME = "name";
    @VisibleForTesting
    static final String DATAPOINT_VALUE = "value";
    @VisibleForTesting
    static final String DATAPOINT_SAMPLE = "sample";
    @VisibleForTesting
    static final String DATAPOINT_TYPE = "type";
    @VisibleForTesting
    static final String IS_ANONYMOUS_KEY = "isAnonymous";
    @VisibleForTesting
    static final String TEAM_NAME = "teamName";
    @VisibleForTesting
    static final String PAGE_TYPE = "pageType";
    @VisibleForTesting
    static final String HIT_TYPE = "hitType";
    @VisibleForTesting
    static final String PAGE_ACTION = "pageAction";
    @VisibleForTesting
    static final String SUB_PAGE_TYPE = "subPageType";
    @VisibleForTesting
    static final String SITE_VARIANT = "siteVariant";
    @VisibleForTesting
    static final String EVENTBASED_PREFIX = "prefix";
    @VisibleForTesting
    static final String EVENTBASED_SUFFIX = "suffix";
    @VisibleForTesting
    static final String EVENTBASED_TYPE = "type";
    @VisibleForTesting
    static final String EVENTBASED_ACTION = "action";
    @VisibleForTesting
    static final String EVENTBASED_KEYS = "keys";
    private static final String TAG = ClickStreamMetricEventParser.class.getSimpleName();
    /**
     * Application context, used only by setAnonymous to look up the current account id.
     */
    private final Context mAppContext;
    /**
     * Used when the usage info has no siteVariant key or its value is empty.
     */
    private static final String DEFAULT_SITE_VARIANT = "MobileApplication";

    public ClickStreamMetricEventParser(MetricsFactory metricsFactory, Application context) {
        super(metricsFactory);
        mAppContext = context;
    }

    @Override
    public ClickStreamMetricsEvent toMetricEvent(ReadableMap metricEventMap) {
        Preconditions.checkArgument(metricEventMap.hasKey(USAGE_INFO_KEY));
        Preconditions.checkArgument(metricEventMap.hasKey(EVENT_DATA_KEY));
        Preconditions.checkArgument(metricEventMap.hasKey(DATAPOINTS_KEY));

        // The parent call checks and reads programName, sourceName, counters, timers and strings,
        // so the map must carry those keys as well as the three checked here.
        MetricEvent metricEvent = super.toMetricEvent(metricEventMap);
        // Only the program and source of the base event are reused; the base event itself is
        // discarded once its data points have been copied below.
        ClickStreamMetricsEvent clickStreamMetricsEvent = getMetricsFactory().createClickStreamMetricEvent(
                metricEvent.getProgram(),
                metricEvent.getSource()
        );

        // A failure here is logged and parsing goes on, so the returned event can lack the
        // counters, timers and strings while still carrying everything set below.
        try {
            clickStreamMetricsEvent.addDataPoints(metricEvent.getAsDataPoints());
        } catch (MetricsException ex) {
            Log.w(TAG, "An error occurred while adding dataPoints to ClickStreamMetricEvent", ex);
        }

        setUsageInfo(clickStreamMetricsEvent, metricEventMap.getMap(USAGE_INFO_KEY));
        // Runs after the base data points were added, so these points are appended to them.
        setDataPoints(clickStreamMetricsEvent, metricEventMap.getArray(DATAPOINTS_KEY));
        setAnonymous(clickStreamMetricsEvent, metricEventMap.getBoolean(IS_ANONYMOUS_KEY));
        setEventBasedAttribution(clickStreamMetricsEvent, metricEventMap.getMap(EVENT_DATA_KEY));

        return clickStreamMetricsEvent;
    }

    @VisibleForTesting
    protected void setUsageInfo(ClickStreamMetricsEvent metricEvent, ReadableMap usageInfoMap) {
        // These three are read without a hasKey check, while pageAction and subPageType below are
        // only set when present.
        final String pageType = usageInfoMap.getString(PAGE_TYPE);
        final String hitType = usageInfoMap.getString(HIT_TYPE);
        final String teamName = usageInfoMap.getString(TEAM_NAME);
        final String siteVariant;

        // Example: "Foo" is kept as is, while "" or a missing key both give "MobileApplication".
        if (usageInfoMap.hasKey(SITE_VARIANT)) {
            siteVariant = TextUtils.isEmpty(usageInfoMap.getString(SITE_VARIANT)) ? DEFAULT_SITE_VARIANT : usageInfoMap.getString(SITE_VARIANT);
        } else {
            siteVariant = DEFAULT_SITE_VARIANT;
        }

        UsageInfo usageInfo = new UsageInfo(pageType, hitType, teamName, siteVariant);
        User user = User.getUser();
        // With no current user the prime flag is left at whatever UsageInfo holds by default, and
        // only a warning is logged.
        if (user != null) {
            usageInfo.setIsPrimeCustomer(user.isPrime());
        } else {
            Log.w(TAG, "Get User Info returned null");
        }

        if (usageInfoMap.hasKey(PAGE_ACTION)) {
            usageInfo.setPageAction(usageInfoMap.getString(PAGE_ACTION));
        }

        if (usageInfoMap.hasKey(SUB_PAGE_TYPE)) {
            usageInfo.setSubPageType(usageInfoMap.getString(SUB_PAGE_TYPE));
        }

        metricEvent.setUsageInfo(usageInfo);
    }

    @VisibleForTesting
    protected void setDataPoints(ClickStreamMetricsEvent metricEvent, ReadableArray dataPointsArray) {
        // A null or empty array adds nothing and leaves the earlier data points untouched.
        if (dataPointsArray != null && dataPointsArray.size() > 0) {
            for(int i = 0; i < dataPointsArray.size(); i++) {
                ReadableMap dataPointEntry = dataPointsArray.getMap(i);
                String name = dataPointEntry.getString(DATAPOINT_NAME);
                int sample = dataPointEntry.getInt(DATAPOINT_SAMPLE);
                int type = dataPointEntry.getInt(DATAPOINT_TYPE);
                String value = dataPointEntry.getString(DATAPOINT_VALUE);
                // The integer type code is mapped through DataPointType.fromInt, and sample is
                // read as an int.
                DataPoint dataPoint = new DataPoint(name, value, sample, DataPointType.fromInt(type));

                // Each point is added on its own, so one failure is logged and the loop continues
                // with the next entry.
                try {
                    metricEvent.addDataPoint(dataPoint);
                } catch (MetricsException ex) {
                    Log.w(TAG, "An error occurred while adding dataPoints to ClickStreamMetricEvent", ex);
                }
            }
        }
    }

    @VisibleForTesting
    protected void setAnonymous(ClickStreamMetricsEvent metricEvent, boolean isAnonymousFromJS) {
        // The account is looked up even when JS asks for an anonymous event, though it is then
        // unused.
        String directedId = SSOUtil.getCurrentAccount(mAppContext);

        // A JS request for anonymity always wins. The event is non-anonymous only when JS passes
        // false and a non-empty account id exists; then the customer id and the cookie session id
        // are attached. Example: isAnonymous=false with no signed-in account still yields an
        // anonymous event.
        if (isAnonymousFromJS) {
            metricEvent.setAnonymous(isAnonymousFromJS);
        } else {
            if (!TextUtils.isEmpty(directedId)) {
                metricEvent.setAnonymous(false);
                metricEvent.setNonAnonymousCustomerId(directedId);
                metricEvent.setNonAnonymousSessionId(CookieBridge.getCurrentSessionId());
            } else {
                Log.w(TAG, "Can't use nonAnonymous because of directedId is empty.");
                metricEvent.setAnonymous(true);
            }
        }
    }

    /**
     * Converts the original attributes and builds an EventBasedUsageInfo object, and then set it in the metricEvent object.
     *
     * The original input attribute is as below:
     *  "eventData": {
     *               "prefix": "",
     *               "suffix": "pageview",
     *               "type": "page-view",
     *               "action": 1,
     *               "keys": {"key1":12345,"key2":"value2"}
     *    }
     */
    @VisibleForTesting
    protected void setEventBasedAttribution(ClickStreamMetricsEvent metricEvent, ReadableMap monitorEventData) {
        // Attribution is applied only when eventData has a suffix key; prefix, type and action are
        // then read without their own checks.
        if (monitorEventData.hasKey(EVENTBASED_SUFFIX)) {
            // The setter for event-based usage info exists only on BasicClickStreamMetricEvent, so
            // an event of any other class from the factory gets a warning and no attribution.
            if (!(metricEvent instanceof BasicClickStreamMetricEvent)) {
                Log.w(TAG, "Cannot cast to BasicClickStreamMetricEvent");
            } else {
                BasicClickStreamMetricEvent basicCsmEvent = (BasicClickStreamMetricEvent) metricEvent;

                // The action integer is used as an ordinal into ACTION.values(): 1 selects the
                // second constant, and a value outside the enum's range throws
                // ArrayIndexOutOfBoundsException.
                EventBasedUsageInfo eventBasedUsageInfo = new EventBasedUsageInfo.EventBasedUsageInfoBuilder()
                        .withPrefix(monitorEventData.getString(EVENTBASED_PREFIX))
                        .withSuffix(monitorEventData.getString(EVENTBASED_SUFFIX))
                        .withType(monitorEventData.getString(EVENTBASED_TYPE))
                        .withAction(EventBasedUsageInfo.ACTION.values()[monitorEventData.getInt(EVENTBASED_ACTION)])
                        .withKeys(convertToStringMap(monitorEventData))
                        .build();

                basicCsmEvent.setEventBasedUsageInfo(eventBasedUsageInfo);
            }
        }
    }

    /**
     * Returns null when eventData has no keys map; otherwise it stringifies each value with
     * String.valueOf. JS numbers arrive as Double, so {"key1":12345} becomes "12345.0", and a null
     * value becomes "null".
     */
    private Map<String, String> convertToStringMap(ReadableMap monitorEventData) {
        Map<String, String> processedKeysMap = null;
        ReadableMap keyReadableMap = monitorEventData.getMap(EVENTBASED_KEYS);

        if (keyReadableMap != null) {
            processedKeysMap = new HashMap<>();
            for (Map.Entry<String, Object> e : ReadableConverters.toHashMap(keyReadableMap).entrySet()) {
                processedKeysMap.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }

        return processedKeysMap;
    }
}
